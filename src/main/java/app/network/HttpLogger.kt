package app.network

import com.google.gson.m_2
import com.google.gson.p_2

class HttpLogger : hc.a_2.b {
    override fun log(message: String) {
        try {
            if (message.startsWith("{") || message.startsWith("[")) {
                val parser = com.google.gson.d_2()
                parser.j = true
                val gson = parser.a()
                val je = m_2.b(message)
                val prettyJson = gson.i(je)
                val length = prettyJson.length
                if (length > 2000) {
                    var startIndex = 0
                    var endIndex = 0
                    while (endIndex < length) {
                        startIndex = endIndex
                        endIndex += 2000

                        oc.a_2.a().a(prettyJson.substring(startIndex, if (endIndex > length) length else endIndex))
                    }
                } else {
                    oc.a_2.a().a(prettyJson)
                }
            } else {
                oc.a_2.a().a(message)
            }
        } catch (e: p_2) {
            oc.a_2.a().a(message)
        }
    }
}
