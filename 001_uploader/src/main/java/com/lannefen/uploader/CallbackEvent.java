/*
 * Lists the stages that CallbackRegistry can hold a waiter for, one waiter per constant.
 */
package com.lannefen.uploader;

public enum CallbackEvent {
	BeforeUpload, 
	BeforePackageUpload, 
	AfterPackageUpload, 
	BeforeSendRequest
}
