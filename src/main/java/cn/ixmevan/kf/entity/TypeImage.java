/*
 * Value object for an image's original URL, width, height and size. All four are kept as strings,
 * so no numeric parsing or range checking happens here.
 */
package cn.ixmevan.kf.entity;

public class TypeImage {

    /**
     * Width, height and size below stay unparsed text; whoever reads them must convert and handle
     * malformed values.
     */
    private String image_original_url;
    private String image_original_width;
    private String image_original_height;
    private String image_original_size;

    /**
     * Every field is set at construction and there is no no-argument constructor, so callers must
     * supply all four values, possibly null.
     */
    public TypeImage(String image_original_url, String image_original_width, String image_original_height, String image_original_size) {
        this.image_original_url = image_original_url;
        this.image_original_width = image_original_width;
        this.image_original_height = image_original_height;
        this.image_original_size = image_original_size;
    }

    public String getImage_original_url() {
        return image_original_url;
    }

    public void setImage_original_url(String image_original_url) {
        this.image_original_url = image_original_url;
    }

    public String getImage_original_width() {
        return image_original_width;
    }

    public void setImage_original_width(String image_original_width) {
        this.image_original_width = image_original_width;
    }

    public String getImage_original_height() {
        return image_original_height;
    }

    public void setImage_original_height(String image_original_height) {
        this.image_original_height = image_original_height;
    }

    public String getImage_original_size() {
        return image_original_size;
    }

    public void setImage_original_size(String image_original_size) {
        this.image_original_size = image_original_size;
    }
}
