/*
 * Groups an image's file name, a URI string and its File. The getter and setter named Img_name_str
 * read and write the imagefilename field, and the constructor is the one place all three are set
 * together.
 */
package com.application.bmc.barretthodgson.Models;

import java.io.File;

public class ImgView {
    private String imagefilename;
    private String img_name_uri;
    private File file;

    public ImgView(String imgname, String uri, File file)
    {
        this.imagefilename = imgname;
        this.img_name_uri = uri;
       this.file = file;
    }

  public String getImg_name_str() {
        return imagefilename;
    }

    public void setImg_name_str(String img_name_str) {
        this.imagefilename = img_name_str;
    }

    public String getImg_name_uri() {
        return img_name_uri;
    }

    public void setImg_name_uri(String img_name_uri) {
        this.img_name_uri = img_name_uri;
    }


    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }


}
