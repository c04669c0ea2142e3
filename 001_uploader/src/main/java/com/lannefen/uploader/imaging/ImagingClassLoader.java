package com.lannefen.uploader.imaging;

/**
 * The context class loader set while the image readers are looked up, so that ImageIO finds the
 * readers that come with the applet's own classes.
 */
final class ImagingClassLoader extends ClassLoader
{
    ImagingClassLoader()
    {
        super(ImagingClassLoader.class.getClassLoader());
    }
}
