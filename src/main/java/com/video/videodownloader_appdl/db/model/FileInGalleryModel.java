/*
 * Carries a file's data for the gallery and download screens as a Serializable value, combining
 * the ten fields stored in FileDbModel with selection and download-progress state kept only on
 * this side.
 */
package com.video.videodownloader_appdl.db.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep

public class FileInGalleryModel implements Serializable {
    public String originBaseUrl = "";
    public String localPathToFile = "";
    public long dateCreate = 0;
    public int typeFile = 0;

    // описательные данные о файле
    public String textTitle = "";
    public String authorName = "";
    public String authorImage = "";
    public String thumbVideo = "";
    public int sizeFileForQuality = 0; // размер файла для определения качества
    public int socialLink = -1;

    public boolean isSelect = false;

    // Download state fields
    public long downloadId = -1;
    public int progress = 0;
    public boolean isCompleted = false;
    /**
     * Being transient, this flag is not written when the object is serialized and comes back false
     * after deserialization.
     */
    public transient boolean isErrorHandled = false; // transient: не сериализуется

    public FileInGalleryModel (){

    }

    /**
     * Fills only the stored fields; isSelect and the download state keep their defaults.
     */
    public FileInGalleryModel(FileDbModel fileDbModel){
        originBaseUrl = fileDbModel.realmGet$originBaseUrl();
        localPathToFile = fileDbModel.realmGet$localPathToFile();
        textTitle = fileDbModel.realmGet$textTitle();
        authorName = fileDbModel.realmGet$authorName();
        authorImage = fileDbModel.realmGet$authorImage();
        thumbVideo = fileDbModel.realmGet$thumbVideo();
        typeFile = fileDbModel.realmGet$typeFile();
        sizeFileForQuality = fileDbModel.realmGet$sizeFileForQuality();
        socialLink = fileDbModel.realmGet$socialLink();
        dateCreate = fileDbModel.realmGet$dateCreate();
    }
}
