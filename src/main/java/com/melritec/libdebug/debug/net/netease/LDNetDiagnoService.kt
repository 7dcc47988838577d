package com.melritec.libdebug.debug.net.netease

/** Network diagnosis of one host: its listener gets the report line by line. */
class LDNetDiagnoService {
    interface ITraceListener {
        /** One line of the report. */
        fun onTrace(line: String)

        /** The whole report, once the diagnosis has ended. */
        fun onFinish(report: String)
    }
}
