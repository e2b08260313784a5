package com.melmebex.taobaoer.data;

import com.melmebex.taobaoer.data.entity.CuXiaoData;

/**
 * The user's state: the open tracking session id (-1 while none is open) and the current
 * promotion, which does not promote until configCuxiao has answered.
 */
public class UserData {
    private long analysisTimeId = -1L;
    private CuXiaoData cuXiaoData = new CuXiaoData();

    public long getAnalysisTimeId() {
        return analysisTimeId;
    }

    public void setAnalysisTimeId(long analysisTimeId) {
        this.analysisTimeId = analysisTimeId;
    }

    public CuXiaoData getCuXiaoData() {
        return cuXiaoData;
    }

    public void setCuXiaoData(CuXiaoData cuXiaoData) {
        this.cuXiaoData = cuXiaoData;
    }
}
