/*
 * Validation failures; report sends each one's ordinal, so their order matters.
 */
package com.lannefen.uploader;

public enum ValidationError
{
   IsTooBig,
   IsTooSmall,
   ImageIsCmyk,
   ImageIsTooLarge,
   ImageIsTooSmall,
   FileNameIsNotAllowed,
   MaxFileCount,
   MaxTotalFileSize
}
