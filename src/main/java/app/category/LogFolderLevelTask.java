/*
 * Reads the folder header's visibility, clickable and enabled flags, width and height into
 * labelled strings. MenuCallbacks.initViews posts this task to the header, so it runs only after
 * initViews returns.
 */
package app.category;

class LogFolderLevelTask implements Runnable {
    final MenuCallbacks menu;

    LogFolderLevelTask(MenuCallbacks menuCallbacks) {
        this.menu = menuCallbacks;
    }

    @Override
    public void run() {
        // Because the task is posted, these size reads happen after the view has had a chance to
        // be laid out; read during initViews, width and height would still be zero.
        new StringBuilder().append("folderLevel1 visibility: ").append(this.menu.fragment.folderHeader.getVisibility());
        new StringBuilder().append("folderLevel1 clickable: ").append(this.menu.fragment.folderHeader.isClickable());
        new StringBuilder().append("folderLevel1 enabled: ").append(this.menu.fragment.folderHeader.isEnabled());
        new StringBuilder().append("folderLevel1 width: ").append(this.menu.fragment.folderHeader.getWidth());
        new StringBuilder().append("folderLevel1 height: ").append(this.menu.fragment.folderHeader.getHeight());
    }
}
