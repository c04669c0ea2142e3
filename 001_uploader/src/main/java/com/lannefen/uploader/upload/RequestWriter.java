/*
 * One request of a package (002's PackageRequest) under the name the package builder writes
 * its fields through.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.view.UploaderContext;

final class RequestWriter extends PackageRequest {
	RequestWriter(UploaderContext context) {
		super(context);
	}
}
