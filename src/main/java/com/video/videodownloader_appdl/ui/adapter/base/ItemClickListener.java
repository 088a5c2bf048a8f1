/*
 * Callback that receives a clicked item as a Serializable value.
 */
package com.video.videodownloader_appdl.ui.adapter.base;

import java.io.Serializable;

public interface ItemClickListener {
    void onItemClick(Serializable serializable);
}
