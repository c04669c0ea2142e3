/*
 * Supplies Basic or Digest credentials from the map shared in the uploader context. It tries the
 * exact scope first, then the best-matching stored scope, then a modal dialog. Credentials from
 * the fallback or the dialog are held as pending and are written to the map under the requested
 * scope only when rememberCredentials is called later.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.gui.dialogs.CredentialsDialog;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.PendingValue;
import com.lannefen.uploader.view.UploaderContext;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;

class HttpCredentialsProvider implements CredentialsProvider
{
	public HttpCredentialsProvider(UploaderContext config)
	{
		this.config = config;
	}

	public final Credentials getCredentials(AuthScope scope)
	{
		// Clearing pending first means it only ever holds the current call's result, so an exact
		// hit or a refused scheme leaves nothing to remember.
		pending.first = null;
		pending.second = null;

		if(!scope.getScheme().equalsIgnoreCase("Basic") && !scope.getScheme().equalsIgnoreCase("Digest"))
		{
			config.log.warn("unsupported authentication scheme " + scope.getScheme());
			return null;
		}

		Credentials c;
		if ((c = config.credentials.get(scope)) != null) 
		{
			return c;
		}
		
		AuthScope next = null;
		// AuthScope.match returns a negative value when scopes do not match, so starting at -1
		// admits only matching scopes; the highest score wins, and the first one seen wins a tie.
		int best = -1;
		for (AuthScope s : config.credentials.keySet()) {
			int match = scope.match(s);
			if (match > best) {
				best = match;
				next = s;
			}
		}
 

		if(next != null) 
		{
			c = config.credentials.get(next);
			
			pending.first = scope;
			pending.second = c;

			return c;
		}	
		
		UsernamePasswordCredentials result = null;

		try 
		{
			// Because the dialog is modal, setVisible blocks this thread until the user closes it.
			CredentialsDialog dlg = new CredentialsDialog(config.mainWindow.getFrame(), config, scope.getHost(), scope.getRealm());
			dlg.setModal(true);
			dlg.setVisible(true);
			
			if(dlg.isAccepted())
			{
				String username = dlg.getUserName();
				String password = dlg.getPassword();
				// An empty user name gives null credentials even when the dialog was accepted.
				if (!username.equals("")) 
				{
					result = new UsernamePasswordCredentials(username, password);
				}
			}
		}
		catch(Exception ex) 
		{
			// Any dialog error is logged and treated as no credentials.
			CommonUtils.logException(ex);
		}
	
		if(result != null) 
		{
			pending.first = scope;
			pending.second = result;
		}
		return result;
	}

	// Remembers the credentials handed out last so that later requests for the scope reuse them.
	public final void rememberCredentials()
	{
		if (pending.first == null || pending.second == null)
			return;
			
		AuthScope scope = (AuthScope)pending.first;
		Credentials creds = (Credentials)pending.second;
		
		config.credentials.put(scope, creds);
	}

	public final void setCredentials(AuthScope scope, Credentials credentials) { config.credentials.put(scope, credentials); }

	public final void clear() { config.credentials.clear(); }

	private final UploaderContext config;
	private final PendingValue pending = new PendingValue();
}
