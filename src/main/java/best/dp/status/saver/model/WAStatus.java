/*
 * Bean with string fields for a status or saved file's name, date, type, path, size and save
 * destination, filled in through setters. It is Serializable so the whole object can travel in an
 * intent extra, and every field is a String, which is itself serializable.
 */
package best.dp.status.saver.model;

import java.io.Serializable;

/**
 * One status or saved file; FullScreenActivity receives it as an intent extra.
 */
public class WAStatus implements Serializable {

    private String fileName;
    private String date;
    /**
     * UtilMethods.downloadFile passes this as the MIME type when it scans a saved copy into the
     * media store.
     */
    private String statusType;
    private String filePath;
    private String fileSize;
    private String destPath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDestPath() {
        return destPath;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }
}
