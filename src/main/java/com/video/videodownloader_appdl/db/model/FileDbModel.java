/*
 * Holds one saved file record as a Realm-persisted object, mirroring the descriptive fields of
 * FileInGalleryModel so records can be converted in both directions. Each field has a public
 * realmGet$/realmSet$ pair that only reads or writes it, and both constructors make every
 * assignment through those setters. The no-argument constructor gives a record with empty strings,
 * zeros and a socialLink of -1, and the second constructor copies a gallery model field by field.
 */
package com.video.videodownloader_appdl.db.model;

import io.realm.RealmObject;
import androidx.annotation.Keep;

@Keep
public class FileDbModel extends RealmObject {
    public String originBaseUrl;
    public String localPathToFile;
    public String thumbVideo;
    public String authorImage;
    public String textTitle;
    public String authorName;
    public long dateCreate;
    public int sizeFileForQuality; // размер файла для определения качества
    public int typeFile;
    public int socialLink;

    /**
     * Realm model classes need a public no-argument constructor; this one fills every string field
     * with an empty string so a fresh record has no null text.
     */
    public FileDbModel(){
        realmSet$originBaseUrl("");
        realmSet$localPathToFile("");
        realmSet$textTitle("");
        realmSet$authorName("");
        realmSet$authorImage("");
        realmSet$thumbVideo("");
        realmSet$typeFile(0);
        realmSet$sizeFileForQuality(0);
        // -1 is the socialLink default here and in FileInGalleryModel, so both classes agree on
        // the value for a record that never had it set.
        realmSet$socialLink(-1);
        realmSet$dateCreate(0);
    }

    public FileDbModel(FileInGalleryModel fileInGalleryModel){
        realmSet$originBaseUrl("");
        realmSet$localPathToFile("");
        realmSet$textTitle("");
        realmSet$authorName("");
        realmSet$authorImage("");
        realmSet$thumbVideo("");
        realmSet$typeFile(0);
        realmSet$sizeFileForQuality(0);
        realmSet$socialLink(-1);
        // The defaults above are overwritten right away below, so a null string in the source
        // model ends up as null here rather than as an empty string.
        realmSet$dateCreate(0);

        // Copies the same ten fields that FileInGalleryModel(FileDbModel) reads back, so a round
        // trip keeps them unchanged; the gallery model's selection and download-progress fields
        // are not stored.
        this.realmSet$originBaseUrl(fileInGalleryModel.originBaseUrl);
        this.realmSet$localPathToFile(fileInGalleryModel.localPathToFile);
        this.realmSet$textTitle(fileInGalleryModel.textTitle);
        this.realmSet$authorName(fileInGalleryModel.authorName);
        this.realmSet$authorImage(fileInGalleryModel.authorImage);
        this.realmSet$thumbVideo(fileInGalleryModel.thumbVideo);
        this.realmSet$typeFile(fileInGalleryModel.typeFile);
        this.realmSet$sizeFileForQuality(fileInGalleryModel.sizeFileForQuality);
        this.realmSet$socialLink(fileInGalleryModel.socialLink);
        this.realmSet$dateCreate(fileInGalleryModel.dateCreate);
    }

    public String realmGet$originBaseUrl() {
        return originBaseUrl;
    }

    public void realmSet$originBaseUrl(String originBaseUrl) {
        this.originBaseUrl = originBaseUrl;
    }

    public String realmGet$localPathToFile() {
        return localPathToFile;
    }

    public void realmSet$localPathToFile(String localPathToFile) {
        this.localPathToFile = localPathToFile;
    }

    public String realmGet$thumbVideo() {
        return thumbVideo;
    }

    public void realmSet$thumbVideo(String thumbVideo) {
        this.thumbVideo = thumbVideo;
    }

    public String realmGet$authorImage() {
        return authorImage;
    }

    public void realmSet$authorImage(String authorImage) {
        this.authorImage = authorImage;
    }

    public String realmGet$textTitle() {
        return textTitle;
    }

    public void realmSet$textTitle(String textTitle) {
        this.textTitle = textTitle;
    }

    public String realmGet$authorName() {
        return authorName;
    }

    public void realmSet$authorName(String authorName) {
        this.authorName = authorName;
    }

    public long realmGet$dateCreate() {
        return dateCreate;
    }

    public void realmSet$dateCreate(long dateCreate) {
        this.dateCreate = dateCreate;
    }

    public int realmGet$sizeFileForQuality() {
        return sizeFileForQuality;
    }

    public void realmSet$sizeFileForQuality(int sizeFileForQuality) {
        this.sizeFileForQuality = sizeFileForQuality;
    }

    public int realmGet$typeFile() {
        return typeFile;
    }

    public void realmSet$typeFile(int typeFile) {
        this.typeFile = typeFile;
    }

    public int realmGet$socialLink() {
        return socialLink;
    }

    public void realmSet$socialLink(int socialLink) {
        this.socialLink = socialLink;
    }
}
