/*
 * Decodes a raw Int list into one profile dataset, reading fixed header slots.
 */
package com.ixvero.powercontrol.model.module.profile

/**
 * Needs at least eight entries; e.g. list[2]=1 and list[3]=30 give timestampStart 90, and data is
 * everything from index 8.
 */
class Dataset(
        val profileId: Int,
        list: List<Int>,
        val datasetInstance: Int = list[0],
        val size: Int = list[1] - 6,
        val timestampStart: Int = list[2] * 60 + list[3],
        val timestampEnd: Int = list[4] * 60 + list[5],
        val user: Int = (list[7] shl 16) + (list[6]),
        val data: IntArray = list.subList(8, list.count()).toIntArray(),
        val downloadedTime: Long = System.currentTimeMillis()
)
