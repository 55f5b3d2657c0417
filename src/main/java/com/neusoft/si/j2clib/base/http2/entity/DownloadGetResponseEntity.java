/*
 * Result object handed to DownloadGetAsyncCallback.onResponse: error flags failure and errorMsg
 * carries its text. All four fields stay at false or null until a setter fills them.
 */
package com.neusoft.si.j2clib.base.http2.entity;

/**
 * 下载结果：code 为HTTP状态码或 "-1"，成功时 resourceId 为保存的文件路径
 */
public class DownloadGetResponseEntity {
    private boolean error;
    private String code;
    private String errorMsg;
    private String resourceId;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
