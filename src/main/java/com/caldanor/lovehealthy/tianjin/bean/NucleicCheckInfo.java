package com.caldanor.lovehealthy.tianjin.bean;

/**
 * A person's latest nucleic acid test record, shown as text.
 */
public class NucleicCheckInfo {

    private String testTime;
    private String testOrg;
    private String testResult;

    public String getTestTime() {
        return testTime;
    }

    public String getTestOrg() {
        return testOrg;
    }

    public String getTestResult() {
        return testResult;
    }
}
