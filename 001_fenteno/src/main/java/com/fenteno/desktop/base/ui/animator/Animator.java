package com.fenteno.desktop.base.ui.animator;

import com.fenteno.desktop.base.ui.utils.AnimationUtilsKt;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;

/**
 * One animation of a node. A subclass builds its timeline in initTimeline(), which runs on every
 * play, and puts the node back to rest in resetNode().
 */
public abstract class Animator {
    private final Node node;
    private Timeline timeline;
    private boolean resetOnFinished = false;
    private EventHandler<ActionEvent> onFinished;
    private Animator next;
    private final double[] parametersList;

    protected Animator(Node node) {
        this(node, new double[0]);
    }

    protected Animator(Node node, double parameter) {
        this(node, new double[]{parameter});
    }

    /**
     * parametersList holds the values a subclass builds its timeline from (offsets, sizes,
     * durations), in the order the subclass names them.
     */
    protected Animator(Node node, double[] parametersList) {
        this.node = node;
        this.parametersList = parametersList;
    }

    protected double[] getParametersList() {
        return parametersList;
    }

    public Node getNode() {
        return node;
    }

    public Timeline getTimeline() {
        return timeline;
    }

    public void setTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    protected abstract void initTimeline();

    public abstract Animator resetNode();

    public void setOnFinished(EventHandler<ActionEvent> value) {
        onFinished = value;
    }

    public EventHandler<ActionEvent> getOnFinished() {
        return onFinished;
    }

    public void setResetOnFinished(boolean value) {
        resetOnFinished = value;
    }

    /**
     * Plays next once this animation has finished.
     */
    public void playOnFinished(Animator next) {
        this.next = next;
    }

    public void playAnimation() {
        initTimeline();
        timeline.setOnFinished(event -> {
            if (resetOnFinished) resetNode();
            if (onFinished != null) onFinished.handle(event);
            if (next != null) next.playAnimation();
        });
        AnimationUtilsKt.playFX(timeline);
    }

    public void stop() {
        if (timeline != null) AnimationUtilsKt.stopFX(timeline);
    }
}
