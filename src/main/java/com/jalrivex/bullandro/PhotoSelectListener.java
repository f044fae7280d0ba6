package com.jalrivex.bullandro;

/** Told by the photo grid which position was tapped. */
public interface PhotoSelectListener {
    void onPhotoSelected(int aIndex);
}
