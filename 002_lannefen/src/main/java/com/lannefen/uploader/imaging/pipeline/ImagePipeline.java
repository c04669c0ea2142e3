/*
 * Base for pipeline stages that keep an ordered list of downstream consumers. Subclasses get the
 * live list itself through getConsumers. addConsumer appends without checks, so duplicates and
 * null are kept.
 */
package com.lannefen.uploader.imaging.pipeline;

import java.util.ArrayList;

public abstract class ImagePipeline {
    private ArrayList<ImageConsumer> consumers = new ArrayList<ImageConsumer>();

    public void addConsumer(ImageConsumer ic) {
        consumers.add(ic);
    }

    protected ImagePipeline() {}

    protected ArrayList<ImageConsumer> getConsumers() {
        return consumers;
    }
}
