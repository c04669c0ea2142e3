package com.lannefen.uploader.imaging.pipeline;

import java.util.ArrayList;

public abstract class ImagePipeline {
    private ArrayList consumers = new ArrayList();

    public void addConsumer(ImageConsumer ic) {
        consumers.add(ic);
    }

    protected ImagePipeline() {}

    protected ArrayList getConsumers() {
        return consumers;
    }
}
