/*
 * Keeps API call records in memory, dropping the oldest once more than 100 are held, until
 * drainRecords returns a copy and empties the buffer.
 */
package com.melritec.common.manager

import com.melritec.common.global.entity.ApiCallRecord

object ApiCallRecordBuffer {

    private val records: MutableList<ApiCallRecord> = mutableListOf()

    fun addRecord(r: ApiCallRecord) {
        if (records.size > 100) {
            records.removeAt(0)
        }
        records.add(r)
    }

    fun drainRecords(): List<ApiCallRecord> {
        val l = records.toList()
        records.clear()
        return l
    }

}
