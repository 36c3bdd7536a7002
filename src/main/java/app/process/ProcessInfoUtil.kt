package app.process

import report.ProcessInfo
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * 프로세스 정보 유틸리티
 */
object ProcessInfoUtil {
    
    /**
     * ProcessInfo 생성 헬퍼 함수
     * 
     * @return 생성된 ProcessInfo
     */
    fun createProcessInfo(
        processName: String, 
        pid: Int, 
        importance: Int = 0,
        isCurrentApp: Boolean = false
    ): ProcessInfo {
        return ProcessInfo.Builder().apply {
            this.processName = processName
            this.pid = pid
            this.importance = importance
            this.isCurrentApp = isCurrentApp
        }.build()
    }
    
    /**
     * Android ActivityManager를 사용하여 앱의 프로세스 목록을 가져옵니다.
     * 
     * @param context 애플리케이션 컨텍스트
     * @return 앱의 ProcessInfo 목록 (processName, pid, importance, isCurrentApp)
     */
    fun getAppProcesses(context: Context): ArrayList<ProcessInfo> {
        val myUid = context.applicationInfo.uid
        // isCurrentApp is true only for the process whose name matches the application's main
        // process name. A secondary process of this app gets false even when it is the caller.
        val myProcessName = context.applicationInfo.processName
        
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A missing service or a null list gives an empty result instead of an exception.
        val runningProcesses = activityManager?.runningAppProcesses ?: emptyList()
        
        // 현재 앱의 프로세스만 필터링 (UID 기준)
        return runningProcesses
            .filterNotNull()
            .filter { it.uid == myUid }
            .map { processInfo ->
                createProcessInfo(
                    processName = processInfo.processName,
                    pid = processInfo.pid,
                    importance = processInfo.importance,
                    isCurrentApp = processInfo.processName == myProcessName
                )
            }
            .toCollection(ArrayList())
    }
    
    /**
     * 현재 프로세스 정보 가져오기
     * 
     * @param context 애플리케이션 컨텍스트
     * @return 현재 프로세스의 ProcessInfo
     */
    fun getCurrentProcess(context: Context): ProcessInfo {
        val myPid = Process.myPid()
        
        // 현재 앱의 프로세스 목록에서 현재 프로세스 찾기
        return getAppProcesses(context)
            .find { it.pid == myPid }
                ?: run {
                    // 없는 경우 새로 생성
                    val processName = when {
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> Process.myProcessName()
                        // Below API 28 neither call exists, so the name falls back to an empty
                        // string.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName() ?: ""
                        else -> ""
                    }
                    // This fallback keeps the default importance 0 and isCurrentApp false, even
                    // though it describes the calling process.
                    createProcessInfo(processName, myPid)
                }
    }
}
