package com.lannefen.uploader.upload;

import com.lannefen.uploader.view.Converter;

import java.util.List;

/** A converter (view.Converter) as the package builder reads it: the hash algorithms of its output. */
public final class ImageConverter {
	private final Converter converter;

	public ImageConverter(Converter converter) {
		this.converter = converter;
	}

	public List getHashNames() {
		return this.converter.getHashAlgorithms();
	}
}
