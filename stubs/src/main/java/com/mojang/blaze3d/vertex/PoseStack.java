// Stand-in for Blaze3D: the transform stack GUI draws go through; nothing is rendered, so it keeps nothing.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public void pushPose() {
    }

    public void popPose() {
    }

    public void translate(float x, float y, float z) {
    }

    public void scale(float x, float y, float z) {
    }
}
