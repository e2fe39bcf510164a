/*
 * Immutable value for one row of the download table, holding the id, name, cover and filename
 * columns that getAllModels reads, in that order.
 */
package library.filemanager;

/**
 * One downloaded file as the download table keeps it.
 */
public class TasksManagerModel {
    /**
     * The row's id, the key that deleteTask takes.
     */
    private final int id;
    private final String name;
    private final String cover;
    private final String filename;

    public TasksManagerModel(int id, String name, String cover, String filename) {
        this.id = id;
        this.name = name;
        this.cover = cover;
        this.filename = filename;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getFilename() {
        return filename;
    }
}
