/*
 * Stores one downloaded dataset as a Realm object. Its fields are filled from a Dataset through
 * the constructor defaults, and its values are flattened into a comma-separated string. Gson
 * writes only the exposed fields when unexposed ones are excluded, so completed is left out of
 * that output.
 */
package com.ixvero.powercontrol.model.module.profile.backend

import com.ixvero.powercontrol.model.module.profile.Dataset
import com.google.gson.annotations.Expose
import io.realm.RealmObject

/**
 * Any argument left out is taken from _dataset, except moduleId and completed, which default to 0
 * and false; data [3, 7, 12] becomes "3,7,12".
 */
open class DatasetEntry(
        _dataset: Dataset,
        moduleId: Int = 0,
        profileId: Int = _dataset.profileId,
        instanceId: Int = _dataset.datasetInstance,
        userId: Int = _dataset.user,
        startTime: Int = _dataset.timestampStart,
        endTime: Int = _dataset.timestampEnd,
        dataLength: Int = _dataset.size,
        dataset: String = _dataset.data.joinToString(separator = ",") { it.toString() },
        downloadedTime: Long = _dataset.downloadedTime,
        completed: Boolean = false
) : RealmObject() {
    @Expose
    var moduleId: Int = 0
    @Expose
    var profileId: Int = 0
    @Expose
    var instanceId: Int = 0
    @Expose
    var userId: Int = 0
    @Expose
    var startTime: Int = 0
    @Expose
    var endTime: Int = 0
    @Expose
    var dataLength: Int = 0
    @Expose
    var dataset: String = ""
    @Expose
    var downloadedTime: Long = 0
    var completed: Boolean = false

    // Empty entry backed by a dataset of ten zero values
    constructor() : this(Dataset(0, MutableList(10) { 0 }))

    // This block must stay below the field declarations, because initializers run in textual
    // order; placed above them, the field defaults would overwrite these values.
    init {
        this.moduleId = moduleId
        this.profileId = profileId
        this.instanceId = instanceId
        this.userId = userId
        this.startTime = startTime
        this.endTime = endTime
        this.dataLength = dataLength
        this.dataset = dataset
        this.downloadedTime = downloadedTime
        this.completed = completed
    }

}
