/*
 * Decides whether a set of license keys covers the hosts an applet is served from, and reports
 * problems through an optional logger and an optional callback. validate checks each key on its
 * own: it looks for a full-license key mixed with other keys, and for a key that is expired.
 * activate first checks the host of the embedding page. It then checks the codeBase host, unless
 * the two share a domain as judged by matchesDomain. Each host goes through checkHost, which
 * matches it against a stored deny list, lets localhost pass, and otherwise asks evaluateKeys for
 * the lowest status any key gives that host.
 */
package com.lannefen.uploader.licensing;

import com.lannefen.uploader.ProductInfo;
import com.lannefen.uploader.MessageLogger;
import com.lannefen.uploader.util.CommonUtils;

import java.net.URL;
import java.util.ArrayList;

/**
 * Its only instance state is the logger; every helper except checkHost and logError is static, so
 * one instance can serve repeated validate and activate calls.
 */
public final class HostLicenseChecker implements LicenseService {

    /**
     * Null until setListener is called; while it is null, logError drops every message, so the
     * returned status codes are then the only report.
     */
    private MessageLogger _logger = null;

    /**
     * May be called again to replace the logger; passing null silences error reporting again.
     */
    public final void setListener(MessageLogger logger) {
        _logger = logger;
    }

    /**
     * Returns 7 when a key validates as a full license while more than one key was given, 6 when
     * isExpired holds for a key, and 0 otherwise. Keys are checked in order and the first hit
     * returns at once, so with keys "A B" where A is expired the result is 6 before B is read. No
     * host is involved here.
     */
    public final int validate(String keys) {
        // One checker serves every key, so isFullLicense, isExpired and getExpiryDate are read
        // right after the validateKey call for the key in question.
        LicenseChecker checker = new LicenseChecker();
        String[] licenseKeys = parseKeys(keys);
        // Never changed below, so a loop that ends without an early return yields 0, even when
        // every key threw.
        int status = 0;

        for (int i = 0; i < licenseKeys.length; ++i) {
            String keyValue = licenseKeys[i];
            try {
                // If this throws, both checks below are skipped for this key and the loop moves on
                // to the next one.
                checker.validateKey(keyValue);

                // A full-license key is only accepted when it is the sole key: with "A B", a full
                // license on either key returns 7 once that key is reached, unless an earlier key
                // already returned 6.
                if (checker.isFullLicense() && licenseKeys.length > 1) {
                    // The whole key string is logged here, while the expiry message below names
                    // only the single key.
                    logError("too many license keys specified: " + keys);
                    return 7;
                }

                if (checker.isExpired()) {
                    logError("maintenance period expired for " + keyValue + " at "
                            + checker.getExpiryDate());
                    return 6;
                }
            } catch (Exception e) {
                // Failures go to CommonUtils rather than to the listener and leave the result
                // unchanged.
                CommonUtils.logException(e);
            }
        }

        return status;
    }

    /**
     * Returns the larger of the page-host and codeBase-host statuses, so the worse of the two
     * wins: a page status of 0 and a codeBase status of 5 give 5. Values above 1 are logged as
     * having no valid key. codeBase must not be null, because its host is read before anything
     * else; htmlFile may be null, which skips the page check.
     */
    public final int activate(String keys, URL codeBase, String htmlFile, LicenseCallback callback) {
        // Stays 0 when htmlFile is null, so a missing page counts as passing and does not block
        // the codeBase check below.
        int hostStatus = 0;
        // Assigned only when the codeBase host is actually checked.
        int codeBaseStatus;

        // Parsed once here and shared by both host checks.
        String[] licenseKeys = parseKeys(keys);
        // URL.getHost returns an empty string when the URL has no host part, and the branch below
        // treats that as the AppletViewer case.
        String codeBaseHost = codeBase.getHost();
        // Stays empty when no page is given. An empty host splits into one label, so matchesDomain
        // returns false and the codeBase host is not skipped as same-domain.
        String pageHost = "";

        // The page that contains the applet is checked first.
        if (htmlFile != null) {
            // Resolves htmlFile against codeBase; an address that cannot be parsed yields an empty
            // host, which is then checked like any other.
            pageHost = extractHost(codeBase, htmlFile);
            hostStatus = checkHost(pageHost, licenseKeys, callback);
            // Only the logging happens here; the status is still returned at the end.
            if (hostStatus > 1) {
                logError("there is no valid license key for server: '" + pageHost + "'.");
            }
        }

        // A page status above 1 makes the else-if below false, so the codeBase host is neither
        // checked nor passed to onLocalhost. The same holds when ProductInfo.skipCodeBaseCheck is
        // set.
        if (codeBaseHost.length() == 0) {
            //codeBase host name is empty in Applet Viewer...
            CommonUtils.printLog("warning: cannot get applet host page. " +
                    "Possibly running in AppletViewer.");
        } else if (hostStatus <= 1 && !ProductInfo.skipCodeBaseCheck) {
            // Check the codeBase host unless it shares the page host's domain.
            if (!matchesDomain(codeBaseHost, pageHost)) {
                codeBaseStatus = checkHost(codeBaseHost, licenseKeys, callback);
                // Math.max keeps the worse result: page 1 and codeBase 4 give 4. Because
                // hostStatus was at most 1 before this line, any value above 1 now comes from the
                // codeBase, which is why the log names that host.
                hostStatus = Math.max(hostStatus, codeBaseStatus);
                if (hostStatus > 1) {
                    logError("there is no valid license key for server: '" + codeBaseHost + "'.");
                }
            }

            // Runs whether or not the codeBase host was checked above, provided the host is
            // nonempty, the page passed and the skip flag is off. The callback hears about a
            // localhost codeBase even though checkHost returns 0 for it without consulting any
            // key.
            if ((callback != null) && isLocalhost(codeBaseHost)) {
                callback.onLocalhost();
            }
        }

        // 0 when both checks were skipped, for example with a null htmlFile and an empty codeBase
        // host.
        return hostStatus;
    }

    /**
     * The deny list is consulted before the localhost shortcut, so a listed localhost still
     * returns 5. A host that is neither listed nor local gets the lowest status any key grants it.
     */
    private int checkHost(String host, String[] licenseKeys, LicenseCallback callback) {
        // Fetched on every call, so activate reads the list once for each host it checks.
        String[] hashes = CommonUtils.mergeStoredHashes();
        boolean foundHash = false;
        for (int i = 0; i < hashes.length; i++) {
            // Both sides pass through HostNormalizer.normalize and are compared with
            // compareToIgnoreCase, so letter case never affects a match.
            String location = HostNormalizer.normalize(host);
            String hash = HostNormalizer.normalize(hashes[i]);
            if (location.compareToIgnoreCase(hash) == 0) {
                foundHash = true;
                // The first match is enough; later entries are not compared.
                break;
            }
        }
        if (foundHash) {
            // host is denied for this license
            logError("denied host: '" + host + "'.");
            // Returned without looking at any key, and since 5 exceeds 1, activate also logs a
            // missing-key message for this host.
            return 5;
        } else {
            if (isLocalhost(host)) {
                return 0;
            }
            return evaluateKeys(licenseKeys, host, callback);
        }
    }

    private static boolean matchesDomain(String codeBaseHost, String pageHost) {
        int domainLength = 2;

        boolean codeBaseEndsWithTld = endsWithPublicSuffix(codeBaseHost);
        boolean pageEndsWithTld = endsWithPublicSuffix(pageHost);

        // Hosts under a multi-level public suffix must share three labels instead of two.
        if (codeBaseEndsWithTld || pageEndsWithTld) {
            if (codeBaseEndsWithTld && pageEndsWithTld) {
                domainLength = 3;
            } else {
                return false;
            }
        }

        // split takes a regular expression, hence the escaped dot; an empty host yields a single
        // empty label and fails the length test below.
        String[] pageHierarchy = pageHost.split("\\.");
        String[] codeBaseHierarchy = codeBaseHost.split("\\.");

        // Hosts with fewer labels than domainLength never match, for example the single-label
        // localhost against foo.org.
        if ((pageHierarchy.length >= domainLength) && (codeBaseHierarchy.length >= domainLength)) {
            for (int i = 0; i < domainLength; ++i) {
                if (pageHierarchy[pageHierarchy.length - domainLength + i].compareToIgnoreCase(
                        codeBaseHierarchy[codeBaseHierarchy.length - domainLength + i]) != 0) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * A linear endsWith scan of publicSuffixes that returns at the first hit; an empty host
     * matches nothing and returns false.
     */
    private static boolean endsWithPublicSuffix(String host) {
        for (String publicSuffix : publicSuffixes) {
            if (host.endsWith(publicSuffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the key string with CommonUtils.parseQuotedValues and drops entries that are empty or
     * whitespace-only. A string of only blanks therefore yields an empty array, for which validate
     * returns 0 and evaluateKeys returns 4.
     */
    private static String[] parseKeys(String keys) {
        ArrayList splitKeys = CommonUtils.parseQuotedValues(keys);

        // Walking backwards means remove(i) shifts only entries already visited, so no element is
        // skipped.
        for (int i = splitKeys.size() - 1; i >= 0; --i) {
            // trim is used only for the test; kept entries retain any surrounding spaces.
            if (((String)splitKeys.get(i)).trim().length() <= 0) {
                splitKeys.remove(i);
            }
        }

        // toArray fills the presized String array with the remaining keys in their original order.
        return (String[])splitKeys.toArray(new String[splitKeys.size()]);
    }

    /**
     * Returns the lowest status any key reports for the host. It starts from 4, so an empty key
     * list yields 4, and a key that throws contributes 3. Keys giving 2 and 0 produce 0; a
     * throwing key together with one giving 5 produces 3.
     */
    private static int evaluateKeys(String keys[], String host, LicenseCallback callback) {
        int result = 4;
        // These flags are set only for keys whose status is 0. The first of allowsBatch and
        // allowsCloud that holds decides the kind; otherwise the key counts as other.
        boolean hasBatchKey = false;
        boolean hasCloudKey = false;
        boolean hasOtherKey = false;

        // One checker is reused, so every onKeyChecked call receives this same instance, just
        // after it has validated the current key.
        LicenseChecker checker = new LicenseChecker();

        for (int i = 0; i < keys.length; ++i) {
            try {
                checker.validateKey(keys[i]);
                // Read right after validateKey, so it reflects the key just validated.
                int status = checker.getLicenseStatus(host);

                if (status == 0) {
                    if (checker.allowsBatch())
                        hasBatchKey = true;
                    else if (checker.allowsCloud())
                        hasCloudKey = true;
                    else
                        hasOtherKey = true;
                }

                // Not reached for a key whose validateKey or getLicenseStatus throws.
                if (callback != null)
                    callback.onKeyChecked(checker);

                // Taking the minimum means one good key is enough: a later key with a higher
                // status cannot raise the result again.
                result = Math.min(result, status);
            } catch (Exception e) {
                // A failing key caps the result at 3 but cannot hide a lower status from another
                // key.
                result = Math.min(result, 3);
            }
        }

        // Fires whenever no passing key was of the other kind. That includes the case where no key
        // passed or the list was empty, when both flags are false. With one batch key at 0 and
        // another key at 2, it receives true and false.
        if ((callback != null) && !hasOtherKey)
            callback.onRestrictedKeysOnly(hasBatchKey, hasCloudKey);

        return result;
    }

    /**
     * Matches exactly two names after normalization, ignoring case; the result bypasses key checks
     * in checkHost and triggers onLocalhost in activate.
     */
    private static boolean isLocalhost(String host) {
        String location = HostNormalizer.normalize(host);
        return (location.compareToIgnoreCase("localhost") == 0) || (location.compareToIgnoreCase("127.0.0.1") == 0);
    }

    /**
     * With a codeBase, a relative htmlFile such as page.html takes the codeBase host, while an
     * absolute one keeps its own host. Without a codeBase, htmlFile must be an absolute URL.
     */
    private static String extractHost(URL codeBase, String htmlFile) {
        String result = "";

        try {
            if (codeBase == null)
                result = (new URL(htmlFile)).getHost();
            else
                result = (new URL(codeBase, htmlFile)).getHost();
        } catch (Exception e) {
            // Any parse failure, such as a MalformedURLException, yields an empty host instead of
            // propagating out of activate.
            result = "";
        }

        return result;
    }

    /**
     * All status messages from validate, activate and checkHost go through here; exceptions caught
     * in validate go to CommonUtils instead.
     */
    private void logError(String message) {
        if (_logger != null)
            _logger.error(message);
    }

    // Public suffixes below the top level, used to decide how many labels form a domain.
    private static final String[] publicSuffixes = {

            "ab.ca", "ab.se", "ac.ae", "ac.am", "ac.at", "ac.bd", "ac.be", "ac.cn", "ac.com", "ac.cr",
            "ac.cy", "ac.fj", "ac.fk", "ac.gg", "ac.gn", "ac.hu", "ac.id", "ac.il", "ac.im", "ac.in",
            "ac.ir", "ac.je", "ac.jp", "ac.ke", "ac.kr", "ac.lk", "ac.ma", "ac.mw", "ac.ng", "ac.nz",
            "ac.om", "ac.pa", "ac.pg", "ac.rs", "ac.ru", "ac.rw", "ac.se", "ac.th", "ac.tj", "ac.tz",
            "ac.ug", "ac.uk", "ac.vn", "ac.yu", "ac.za", "ac.zm", "ac.zw", "act.au", "ad.jp", "adm.br",
            "adult.ht", "adv.br", "adygeya.ru", "aero.mv", "aero.tt", "aeroport.fr", "agr.br", "agrar.hu",
            "agro.pl", "ah.cn", "aichi.jp", "aid.pl", "ak.us", "akita.jp", "al.us", "aland.fi",
            "alderney.gg", "alt.na", "alt.za", "am.br", "amur.ru", "aomori.jp", "ar.us", "army.mil",
            "arq.br", "art.br", "art.do", "art.dz", "art.ht", "art.pl", "arts.co", "arts.ro", "arts.ve",
            "asn.au", "asn.lv", "ass.dz", "assedic.fr", "assn.lk", "asso.dz", "asso.fr", "asso.gp",
            "asso.ht", "asso.mc", "asso.re", "atm.pl", "ato.br", "au.com", "auto.pl", "av.tr", "avocat.fr",
            "avoues.fr", "az.us", "baikal.ru", "barreau.fr", "bashkiria.ru", "bbs.tr", "bc.ca", "bd.se",
            "bel.tr", "belgorod.ru", "bialystok.pl", "bib.ve", "bio.br", "bir.ru", "biz.az", "biz.bh",
            "biz.cy", "biz.et", "biz.fj", "biz.mv", "biz.nr", "biz.om", "biz.pk", "biz.pl", "biz.pr",
            "biz.tj", "biz.tr", "biz.tt", "biz.vn", "bj.cn", "bl.uk", "bmd.br", "bolt.hu", "bourse.za",
            "brand.se", "british-library.uk", "bryansk.ru", "buryatia.ru", "busan.kr", "c.se", "ca.us",
            "casino.hu", "cbg.ru", "cc.bh", "cci.fr", "chambagri.fr", "cherkassy.ua", "chernigov.ua",
            "chernovtsy.ua", "chiba.jp", "chirurgiens-dentistes.fr", "chita.ru", "chukotka.ru",
            "chungbuk.kr", "chungnam.kr", "cim.br", "city.hu", "city.za", "ck.ua", "club.tw", "cmw.ru",
            "cn.com", "cn.ua", "cng.br", "cnt.br", "co.ae", "co.ag", "co.am", "co.ao", "co.at", "co.ba",
            "co.bw", "co.ck", "co.cr", "co.dk", "co.ee", "co.fk", "co.gg", "co.hu", "co.id", "co.il",
            "co.im", "co.in", "co.ir", "co.je", "co.jp", "co.ke", "co.kr", "co.ma", "co.mu", "co.mw",
            "co.mz", "co.nz", "co.om", "co.rs", "co.rw", "co.st", "co.th", "co.tj", "co.tt", "co.tv",
            "co.tz", "co.ua", "co.ug", "co.uk", "co.us", "co.uz", "co.ve", "co.vi", "co.yu", "co.za",
            "co.zm", "co.zw", "com.ac", "com.ae", "com.af", "com.ag", "com.al", "com.am", "com.an",
            "com.ar", "com.au", "com.aw", "com.az", "com.ba", "com.bb", "com.bd", "com.bh", "com.bm",
            "com.bn", "com.bo", "com.br", "com.bs", "com.bt", "com.bz", "com.cd", "com.ch", "com.cn",
            "com.co", "com.cu", "com.cy", "com.dm", "com.do", "com.dz", "com.ec", "com.ee", "com.eg",
            "com.er", "com.es", "com.et", "com.fj", "com.fk", "com.fr", "com.ge", "com.gh", "com.gi",
            "com.gn", "com.gp", "com.gr", "com.gt", "com.gu", "com.hk", "com.hn", "com.hr", "com.ht",
            "com.io", "com.jm", "com.jo", "com.kg", "com.kh", "com.ki", "com.kw", "com.ky", "com.kz",
            "com.la", "com.lb", "com.lc", "com.li", "com.lk", "com.lr", "com.lv", "com.ly", "com.mg",
            "com.mk", "com.mm", "com.mn", "com.mo", "com.mt", "com.mu", "com.mv", "com.mw", "com.mx",
            "com.my", "com.na", "com.nc", "com.nf", "com.ng", "com.ni", "com.np", "com.nr", "com.om",
            "com.pa", "com.pe", "com.pf", "com.pg", "com.ph", "com.pk", "com.pl", "com.pr", "com.ps",
            "com.pt", "com.py", "com.qa", "com.re", "com.ro", "com.ru", "com.rw", "com.sa", "com.sb",
            "com.sc", "com.sd", "com.sg", "com.sh", "com.st", "com.sv", "com.sy", "com.tj", "com.tn",
            "com.tr", "com.tt", "com.tw", "com.ua", "com.uy", "com.uz", "com.vc", "com.ve", "com.vi",
            "com.vn", "com.vu", "com.ws", "com.ye", "conf.au", "conf.lv", "consulado.st", "coop.br",
            "coop.ht", "coop.mv", "coop.mw", "coop.tt", "cpa.pro", "cq.cn", "cri.nz", "ct.us", "cul.na",
            "cv.ua", "d.se", "daegu.kr", "daejeon.kr", "dagestan.ru", "dc.us", "de.com", "de.tt", "de.us",
            "de.vu", "dk.org", "dk.tt", "dni.us", "dp.ua", "dpn.br", "dr.tr", "dudinka.ru", "e-burg.ru",
            "e.se", "e164.arpa", "ebiz.tw", "ecn.br", "ed.ao", "ed.cr", "ed.jp", "edu.ac", "edu.af",
            "edu.ai", "edu.al", "edu.an", "edu.ar", "edu.au", "edu.az", "edu.ba", "edu.bb", "edu.bd",
            "edu.bh", "edu.bm", "edu.bn", "edu.bo", "edu.br", "edu.bt", "edu.ck", "edu.cn", "edu.co",
            "edu.cu", "edu.dm", "edu.do", "edu.dz", "edu.ec", "edu.ee", "edu.eg", "edu.er", "edu.es",
            "edu.et", "edu.ge", "edu.gh", "edu.gi", "edu.gp", "edu.gr", "edu.gt", "edu.gu", "edu.hk",
            "edu.hn", "edu.ht", "edu.hu", "edu.in", "edu.it", "edu.jm", "edu.jo", "edu.kg", "edu.kh",
            "edu.kw", "edu.ky", "edu.kz", "edu.lb", "edu.lc", "edu.lk", "edu.lr", "edu.lv", "edu.ly",
            "edu.mg", "edu.mm", "edu.mn", "edu.mo", "edu.mt", "edu.mv", "edu.mw", "edu.mx", "edu.my",
            "edu.na", "edu.ng", "edu.ni", "edu.np", "edu.nr", "edu.om", "edu.pa", "edu.pe", "edu.pf",
            "edu.ph", "edu.pk", "edu.pl", "edu.pr", "edu.ps", "edu.pt", "edu.py", "edu.qa", "edu.rs",
            "edu.rw", "edu.sa", "edu.sb", "edu.sc", "edu.sd", "edu.sg", "edu.sh", "edu.sk", "edu.st",
            "edu.sv", "edu.tj", "edu.tr", "edu.tt", "edu.tw", "edu.ua", "edu.uk", "edu.uy", "edu.ve",
            "edu.vi", "edu.vn", "edu.vu", "edu.ws", "edu.ye", "edu.yu", "edu.za", "edunet.tn", "ehime.jp",
            "ekloges.cy", "embaixada.st", "eng.br", "ens.tn", "ernet.in", "erotica.hu", "erotika.hu",
            "es.kr", "es.tt", "esp.br", "etc.br", "eti.br", "eu.com", "eun.eg", "experts-comptables.fr",
            "f.se", "fam.pk", "far.br", "fax.nr", "fed.us", "fh.se", "fhs.no", "fhsk.se", "fhv.se",
            "fi.cr", "fie.ee", "film.hu", "fin.ec", "fin.tn", "firm.co", "firm.ht", "firm.in", "firm.ro",
            "firm.ve", "fj.cn", "fl.us", "fm.br", "fnd.br", "folkebibl.no", "forum.hu", "fot.br", "fr.tt",
            "fr.vu", "from.hr", "fst.br", "fukui.jp", "fukuoka.jp", "fukushima.jp", "fylkesbibl.no",
            "g.se", "g12.br", "ga.us", "game.tw", "games.hu", "gangwon.kr", "gc.ca", "gd.cn", "gdansk.pl",
            "geek.nz", "gen.in", "gen.nz", "gen.tr", "geometre-expert.fr", "ggf.br", "gifu.jp", "gmina.pl",
            "go.cr", "go.id", "go.jp", "go.ke", "go.kr", "go.th", "go.tj", "go.tz", "go.ug", "gob.bo",
            "gob.do", "gob.es", "gob.gt", "gob.hn", "gob.mx", "gob.ni", "gob.pa", "gob.pe", "gob.pk",
            "gob.sv", "gok.pk", "gon.pk", "gop.pk", "gos.pk", "gouv.fr", "gouv.ht", "gouv.rw", "gov.ac",
            "gov.ae", "gov.af", "gov.ai", "gov.al", "gov.am", "gov.ar", "gov.au", "gov.az", "gov.ba",
            "gov.bb", "gov.bd", "gov.bf", "gov.bh", "gov.bm", "gov.bo", "gov.br", "gov.bt", "gov.by",
            "gov.ch", "gov.ck", "gov.cn", "gov.co", "gov.cu", "gov.cx", "gov.cy", "gov.dm", "gov.do",
            "gov.dz", "gov.ec", "gov.eg", "gov.er", "gov.et", "gov.fj", "gov.fk", "gov.ge", "gov.gg",
            "gov.gh", "gov.gi", "gov.gn", "gov.gr", "gov.gu", "gov.hk", "gov.hu", "gov.il", "gov.in",
            "gov.io", "gov.ir", "gov.it", "gov.je", "gov.jm", "gov.jo", "gov.jp", "gov.kg", "gov.kh",
            "gov.kw", "gov.ky", "gov.kz", "gov.lb", "gov.lc", "gov.li", "gov.lk", "gov.lr", "gov.lt",
            "gov.lu", "gov.lv", "gov.ly", "gov.ma", "gov.mg", "gov.mm", "gov.mn", "gov.mo", "gov.mv",
            "gov.mw", "gov.my", "gov.ng", "gov.np", "gov.nr", "gov.om", "gov.ph", "gov.pk", "gov.pl",
            "gov.pr", "gov.ps", "gov.pt", "gov.py", "gov.qa", "gov.rs", "gov.ru", "gov.rw", "gov.sa",
            "gov.sb", "gov.sc", "gov.sd", "gov.sg", "gov.sh", "gov.sk", "gov.st", "gov.sy", "gov.tj",
            "gov.tn", "gov.to", "gov.tp", "gov.tr", "gov.tt", "gov.tv", "gov.tw", "gov.ua", "gov.uk",
            "gov.ve", "gov.vi", "gov.vn", "gov.ws", "gov.ye", "gov.za", "gov.zm", "gov.zw", "govt.nz",
            "gr.jp", "greta.fr", "grp.lk", "gs.cn", "gsm.pl", "gub.uy", "guernsey.gg", "gunma.jp", "gv.ao",
            "gv.at", "gwangju.kr", "gx.cn", "gyeongbuk.kr", "gyeonggi.kr", "gyeongnam.kr", "gz.cn", "h.se",
            "ha.cn", "hb.cn", "he.cn", "health.vn", "herad.no", "hi.cn", "hi.us", "hiroshima.jp", "hk.cn",
            "hl.cn", "hn.cn", "hokkaido.jp", "hotel.hu", "hotel.lk", "hs.kr", "hu.com", "huissier-justice.fr",
            "hyogo.jp", "i.se", "ia.us", "ibaraki.jp", "icnet.uk", "id.au", "id.fj", "id.ir", "id.lv",
            "id.ly", "id.us", "idf.il", "idn.sg", "idrett.no", "idv.hk", "idv.tw", "if.ua", "il.us",
            "imb.br", "in-addr.arpa", "in.rs", "in.th", "in.us", "incheon.kr", "ind.br", "ind.er", "ind.gg",
            "ind.gt", "ind.in", "ind.je", "ind.tn", "inf.br", "inf.cu", "info.au", "info.az", "info.bh",
            "info.co", "info.cu", "info.cy", "info.ec", "info.et", "info.fj", "info.ht", "info.hu",
            "info.mv", "info.nr", "info.pl", "info.pr", "info.ro", "info.sd", "info.tn", "info.tr",
            "info.tt", "info.ve", "info.vn", "ing.pa", "ingatlan.hu", "inima.al", "int.am", "int.ar",
            "int.az", "int.bo", "int.co", "int.lk", "int.mv", "int.mw", "int.pt", "int.rw", "int.tj",
            "int.tt", "int.ve", "int.vn", "intl.tn", "ip6.arpa", "iris.arpa", "irkutsk.ru", "isa.us",
            "ishikawa.jp", "isla.pr", "it.ao", "ivano-frankivsk.ua", "iwate.jp", "iwi.nz", "iz.hr",
            "jar.ru", "jeju.kr", "jeonbuk.kr", "jeonnam.kr", "jersey.je", "jet.uk", "jl.cn", "jobs.tt",
            "jogasz.hu", "jor.br", "js.cn", "jx.cn", "k.se", "k12.ec", "k12.il", "k12.tr", "kagawa.jp",
            "kagoshima.jp", "kalmykia.ru", "kamchatka.ru", "kanagawa.jp", "kanazawa.jp", "katowice.pl",
            "kawasaki.jp", "kazan.ru", "kchr.ru", "kg.kr", "khabarovsk.ru", "khakassia.ru", "khv.ru",
            "kids.us", "kiev.ua", "kirov.ru", "kirovograd.ua", "kitakyushu.jp", "kobe.jp", "kochi.jp",
            "komforb.se", "kommunalforbund.se", "kommune.no", "komvux.se", "konyvelo.hu", "kostroma.ru",
            "kr.ua", "ks.ua", "ks.us", "kuban.ru", "kumamoto.jp", "kurgan.ru", "kursk.ru", "kustanai.ru",
            "kuzbass.ru", "kv.ua", "ky.us", "kyonggi.kr", "kyoto.jp", "la.us", "lakas.hu", "lanarb.se",
            "lanbib.se", "law.pro", "law.za", "lel.br", "lg.jp", "lkd.co.im", "ln.cn", "lodz.pl",
            "ltd.co.im", "ltd.cy", "ltd.gg", "ltd.gi", "ltd.je", "ltd.lk", "ltd.uk", "lublin.pl",
            "lutsk.ua", "lviv.ua", "m.se", "ma.us", "magadan.ru", "mail.pl", "maori.nz", "mari-el.ru",
            "marine.ru", "mat.br", "matsuyama.jp", "mb.ca", "md.us", "me.uk", "me.us", "med.br", "med.ec",
            "med.ee", "med.ht", "med.ly", "med.om", "med.pa", "med.pro", "med.sa", "med.sd", "medecin.fr",
            "media.hu", "media.pl", "mi.th", "mi.us", "miasta.pl", "mie.jp", "mil.ac", "mil.ae", "mil.ar",
            "mil.az", "mil.ba", "mil.bd", "mil.bo", "mil.br", "mil.by", "mil.co", "mil.do", "mil.ec",
            "mil.eg", "mil.er", "mil.fj", "mil.ge", "mil.gh", "mil.gt", "mil.gu", "mil.hn", "mil.id",
            "mil.in", "mil.io", "mil.jo", "mil.kg", "mil.kh", "mil.kr", "mil.kw", "mil.kz", "mil.lb",
            "mil.lt", "mil.lv", "mil.mg", "mil.mv", "mil.my", "mil.np", "mil.nz", "mil.om", "mil.pe",
            "mil.ph", "mil.pl", "mil.rw", "mil.se", "mil.sh", "mil.sk", "mil.st", "mil.tj", "mil.tr",
            "mil.tw", "mil.uk", "mil.uy", "mil.ve", "mil.ye", "mil.za", "miyagi.jp", "miyazaki.jp",
            "mk.ua", "mn.us", "mo.cn", "mo.us", "mob.nr", "mobi.tt", "mod.gi", "mod.om", "mod.uk",
            "mordovia.ru", "mosreg.ru", "ms.kr", "ms.us", "msk.ru", "mt.us", "muni.il", "murmansk.ru",
            "mus.br", "museum.mn", "museum.mv", "museum.mw", "museum.no", "museum.om", "museum.tt",
            "mytis.ru", "n.se", "nagano.jp", "nagasaki.jp", "nagoya.jp", "nakhodka.ru", "nalchik.ru",
            "name.ae", "name.az", "name.cy", "name.et", "name.fj", "name.hr", "name.mv", "name.my",
            "name.pr", "name.tj", "name.tr", "name.tt", "name.vn", "nara.jp", "nat.tn",
            "national-library-scotland.uk", "naturbruksgymn.se", "navy.mil", "nb.ca", "nc.us", "nd.us",
            "ne.jp", "ne.ke", "ne.kr", "ne.tz", "ne.ug", "ne.us", "nel.uk", "net.ac", "net.ae", "net.af",
            "net.ag", "net.al", "net.am", "net.an", "net.ar", "net.au", "net.az", "net.ba", "net.bb",
            "net.bd", "net.bh", "net.bm", "net.bn", "net.bo", "net.br", "net.bs", "net.bt", "net.bz",
            "net.cd", "net.ch", "net.ck", "net.cn", "net.co", "net.cu", "net.cy", "net.dm", "net.do",
            "net.dz", "net.ec", "net.eg", "net.er", "net.et", "net.fj", "net.fk", "net.ge", "net.gg",
            "net.gn", "net.gp", "net.gr", "net.gt", "net.gu", "net.hk", "net.hn", "net.ht", "net.id",
            "net.il", "net.im", "net.in", "net.io", "net.ir", "net.je", "net.jm", "net.jo", "net.jp",
            "net.kg", "net.kh", "net.ki", "net.kw", "net.ky", "net.kz", "net.la", "net.lb", "net.lc",
            "net.li", "net.lk", "net.lr", "net.lu", "net.lv", "net.ly", "net.ma", "net.mm", "net.mo",
            "net.mt", "net.mu", "net.mv", "net.mw", "net.mx", "net.my", "net.na", "net.nc", "net.nf",
            "net.ng", "net.ni", "net.np", "net.nr", "net.nz", "net.om", "net.pa", "net.pe", "net.pg",
            "net.ph", "net.pk", "net.pl", "net.pr", "net.ps", "net.pt", "net.py", "net.qa", "net.ru",
            "net.rw", "net.sa", "net.sb", "net.sc", "net.sd", "net.sg", "net.sh", "net.st", "net.sy",
            "net.tf", "net.th", "net.tj", "net.tn", "net.tr", "net.tt", "net.tw", "net.ua", "net.uk",
            "net.uy", "net.uz", "net.vc", "net.ve", "net.vi", "net.vn", "net.vu", "net.ws", "net.ye",
            "net.za", "new.ke", "news.hu", "nf.ca", "ngo.lk", "ngo.ph", "ngo.za", "nh.us", "nhs.uk",
            "nic.im", "nic.in", "nic.uk", "nieruchomosci.pl", "niigata.jp", "nikolaev.ua", "nj.us",
            "nkz.ru", "nl.ca", "nls.uk", "nm.cn", "nm.us", "nom.ad", "nom.ag", "nom.br", "nom.co",
            "nom.es", "nom.fk", "nom.fr", "nom.mg", "nom.ni", "nom.pa", "nom.pe", "nom.pl", "nom.re",
            "nom.ro", "nom.ve", "nom.za", "nome.pt", "norilsk.ru", "not.br", "notaires.fr", "nov.ru",
            "ns.ca", "nsn.us", "nsw.au", "nt.au", "nt.ca", "nt.ro", "ntr.br", "nu.ca", "nui.hu", "nv.us",
            "nx.cn", "ny.us", "o.se", "od.ua", "odessa.ua", "odo.br", "off.ai", "og.ao", "oh.us", "oita.jp",
            "ok.us", "okayama.jp", "okinawa.jp", "olsztyn.pl", "omsk.ru", "on.ca", "opole.pl", "or.at",
            "or.cr", "or.id", "or.jp", "or.ke", "or.kr", "or.th", "or.tz", "or.ug", "or.us", "orenburg.ru",
            "org.ac", "org.ae", "org.ag", "org.ai", "org.al", "org.am", "org.an", "org.ar", "org.au",
            "org.az", "org.ba", "org.bb", "org.bd", "org.bh", "org.bm", "org.bn", "org.bo", "org.br",
            "org.bs", "org.bt", "org.bw", "org.bz", "org.cd", "org.ch", "org.ck", "org.cn", "org.co",
            "org.cu", "org.cy", "org.dm", "org.do", "org.dz", "org.ec", "org.ee", "org.eg", "org.er",
            "org.es", "org.et", "org.fj", "org.fk", "org.ge", "org.gg", "org.gh", "org.gi", "org.gn",
            "org.gp", "org.gr", "org.gt", "org.gu", "org.hk", "org.hn", "org.ht", "org.hu", "org.il",
            "org.im", "org.in", "org.io", "org.ir", "org.je", "org.jm", "org.jo", "org.jp", "org.kg",
            "org.kh", "org.ki", "org.kw", "org.ky", "org.kz", "org.la", "org.lb", "org.lc", "org.li",
            "org.lk", "org.lr", "org.ls", "org.lu", "org.lv", "org.ly", "org.ma", "org.mg", "org.mk",
            "org.mm", "org.mn", "org.mo", "org.mt", "org.mu", "org.mv", "org.mw", "org.mx", "org.my",
            "org.na", "org.nc", "org.ng", "org.ni", "org.np", "org.nr", "org.nz", "org.om", "org.pa",
            "org.pe", "org.pf", "org.ph", "org.pk", "org.pl", "org.pr", "org.ps", "org.pt", "org.py",
            "org.qa", "org.ro", "org.rs", "org.ru", "org.sa", "org.sb", "org.sc", "org.sd", "org.se",
            "org.sg", "org.sh", "org.sv", "org.sy", "org.tj", "org.tn", "org.tr", "org.tt", "org.tw",
            "org.ua", "org.uk", "org.uy", "org.uz", "org.vc", "org.ve", "org.vi", "org.vn", "org.vu",
            "org.ws", "org.ye", "org.yu", "org.za", "org.zm", "org.zw", "osaka.jp", "otc.au", "oz.au",
            "pa.us", "palana.ru", "parliament.cy", "parliament.uk", "parti.se", "pb.ao", "pc.pl", "pe.ca",
            "pe.kr", "per.kh", "per.sg", "perm.ru", "perso.ht", "pharmacien.fr", "pl.ua", "plc.co.im",
            "plc.ly", "plc.uk", "plo.ps", "pol.dz", "pol.ht", "pol.tr", "police.uk", "poltava.ua",
            "port.fr", "powiat.pl", "pp.az", "pp.ru", "pp.se", "ppg.br", "prd.fr", "prd.mg", "press.cy",
            "press.ma", "press.se", "presse.fr", "pri.ee", "priv.at", "priv.hu", "priv.no", "priv.pl",
            "pro.ae", "pro.br", "pro.cy", "pro.ec", "pro.fj", "pro.ht", "pro.mv", "pro.om", "pro.pr",
            "pro.tt", "pro.vn", "psc.br", "psi.br", "pskov.ru", "ptz.ru", "pub.sa", "publ.pt", "pvt.ge",
            "pyatigorsk.ru", "qc.ca", "qc.com", "qh.cn", "qld.au", "qsl.br", "re.kr", "realestate.pl",
            "rec.br", "rec.co", "rec.ro", "rec.ve", "red.sv", "reklam.hu", "rel.ht", "rel.pl", "res.in",
            "ri.us", "rnrt.tn", "rns.tn", "rnu.tn", "rovno.ua", "rs.ba", "rv.ua", "s.se", "sa.au",
            "sa.com", "sa.cr", "saga.jp", "saitama.jp", "sakhalin.ru", "samara.ru", "sapporo.jp",
            "sark.gg", "sc.cn", "sc.ke", "sc.kr", "sc.ug", "sc.us", "sch.ae", "sch.gg", "sch.id",
            "sch.ir", "sch.je", "sch.lk", "sch.ly", "sch.ng", "sch.om", "sch.sa", "sch.sd", "sch.uk",
            "sch.zm", "school.fj", "school.nz", "school.za", "sci.eg", "sd.cn", "sd.us", "se.com", "se.tt",
            "sebastopol.ua", "sec.ps", "sendai.jp", "seoul.kr", "sex.hu", "sex.pl", "sh.cn", "shiga.jp",
            "shimane.jp", "shizuoka.jp", "shop.ht", "shop.hu", "shop.pl", "simbirsk.ru", "sk.ca",
            "sklep.pl", "sld.do", "sld.pa", "slg.br", "slupsk.pl", "smolensk.ru", "sn.cn", "soc.lk",
            "soros.al", "sos.pl", "spb.ru", "sport.hu", "srv.br", "sshn.se", "stavropol.ru", "store.co",
            "store.ro", "store.st", "store.ve", "stv.ru", "suli.hu", "sx.cn", "syzran.ru", "szczecin.pl",
            "szex.hu", "szkola.pl", "t.se", "takamatsu.jp", "tambov.ru", "targi.pl", "tas.au",
            "tatarstan.ru", "te.ua", "tec.ve", "tel.no", "tel.tr", "telecom.na", "telememo.au",
            "ternopil.ua", "test.ru", "tirana.al", "tj.cn", "tld.am", "tm.cy", "tm.fr", "tm.hu",
            "tm.mc", "tm.mg", "tm.mt", "tm.pl", "tm.ro", "tm.se", "tmp.br", "tn.us", "tochigi.jp",
            "tokushima.jp", "tokyo.jp", "tom.ru", "tomsk.ru", "torun.pl", "tottori.jp", "tourism.pl",
            "tourism.tn", "toyama.jp", "tozsde.hu", "travel.pl", "travel.tt", "trd.br", "tsaritsyn.ru",
            "tula.ru", "tur.br", "turystyka.pl", "tuva.ru", "tv.bo", "tv.br", "tv.sd", "tver.ru", "tw.cn",
            "tx.us", "tyumen.ru", "u.se", "udm.ru", "uk.com", "ulan-ude.ru", "ulsan.kr", "unam.na",
            "uniti.al", "unsa.ba", "upt.al", "uri.arpa", "urn.arpa", "us.com", "us.tt", "ut.us", "utazas.hu",
            "utsunomiya.jp", "uu.mt", "uy.com", "uzhgorod.ua", "va.us", "vatican.va", "vdonsk.ru", "vet.br",
            "veterinaire.fr", "vgs.no", "vic.au", "video.hu", "vladikavkaz.ru", "vladimir.ru", "voronezh.ru",
            "vrn.ru", "vt.us", "vyatka.ru", "w.se", "wa.au", "wa.us", "wakayama.jp", "warszawa.pl", "waw.pl",
            "weather.mobi", "web.co", "web.do", "web.id", "web.lk", "web.pk", "web.tj", "web.tr", "web.ve",
            "web.za", "wi.us", "wroc.pl", "wroclaw.pl", "wv.us", "www.ro", "wy.us", "x.se", "xj.cn", "xz.cn",
            "y.se", "yamagata.jp", "yamaguchi.jp", "yamal.ru", "yamanashi.jp", "yekaterinburg.ru", "yk.ca",
            "yn.cn", "yokohama.jp", "yuzhno-sakhalinsk.ru", "z.se", "za.com", "zaporizhzhe.ua", "zgora.pl",
            "zgrad.ru", "zj.cn", "zlg.br", "zp.ua"

    };


}
