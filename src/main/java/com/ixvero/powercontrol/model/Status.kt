package com.ixvero.powercontrol.model

/** Reply of the backend calls that return no data (an empty JSON object). */
class Status
