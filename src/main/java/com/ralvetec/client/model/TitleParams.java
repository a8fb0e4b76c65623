package com.ralvetec.client.model;

/**
 * SDK页面标题栏样式
 */
public class TitleParams {

    private final int leftNormalImgResId;
    private final int leftPressedImgResId;
    private final int backgroundColor;
    private final boolean immersedEnable;

    private TitleParams(Builder builder) {
        this.leftNormalImgResId = builder.leftNormalImgResId;
        this.leftPressedImgResId = builder.leftPressedImgResId;
        this.backgroundColor = builder.backgroundColor;
        this.immersedEnable = builder.immersedEnable;
    }

    public int getLeftNormalImgResId() {
        return leftNormalImgResId;
    }

    public int getLeftPressedImgResId() {
        return leftPressedImgResId;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isImmersedEnable() {
        return immersedEnable;
    }

    public static class Builder {
        private int leftNormalImgResId;
        private int leftPressedImgResId;
        private int backgroundColor = 0xFF333333;
        private boolean immersedEnable;

        public Builder leftNormalImgResId(int resId) {
            this.leftNormalImgResId = resId;
            return this;
        }

        public Builder leftPressedImgResId(int resId) {
            this.leftPressedImgResId = resId;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder immersedEnable(boolean immersedEnable) {
            this.immersedEnable = immersedEnable;
            return this;
        }

        public TitleParams build() {
            return new TitleParams(this);
        }
    }
}
