package cn.ixmevan.kf.entity;

/**
 * 相册中选中的图片
 */
public class ImgBean {

    private String path;

    public ImgBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
