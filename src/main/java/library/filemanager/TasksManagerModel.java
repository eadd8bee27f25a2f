/*
 * Plain serializable bean for one download task, so it can travel in Intent extras or a Bundle.
 * TasksManager fills it from and writes it to the six table columns.
 */
package library.filemanager;

import java.io.File;
import java.io.Serializable;

/**
 * 一个下载任务：id 由下载地址与保存路径算出，path 为下载文件（压缩包）的路径
 */
public class TasksManagerModel implements Serializable {

    private int id;
    private String name;
    private String filename;
    private String url;
    private String path;
    private String cover;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * 下载文件所在的目录，解压也放在这里
     */
    public String getFilePath() {
        // Example: path "dir/a.zip" gives "dir". A null path gives null, and so does a path with
        // no separator, because getParent returns null for it.
        return path != null ? new File(path).getParent() : null;
    }
}
