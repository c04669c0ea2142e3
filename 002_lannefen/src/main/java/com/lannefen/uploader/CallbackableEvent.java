/*
 * Events that resume matches by name, ignoring case, to release a waiting thread.
 */
package com.lannefen.uploader;

public enum CallbackableEvent
{
   BeforeUpload,
   BeforePackageUpload,
   AfterPackageUpload,
   BeforeSendRequest
}
