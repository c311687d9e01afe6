/*
 * Backs the drag-sortable list by reading and reordering the activity's selectedTopics in place.
 */
package fo.vnexpress.home.page;

import fpt.vnexpress.core.norbeza.model.SaveTopic;

class TopicListSource extends NorbezaSettingActivity.TopicListBase {
    final NorbezaSettingActivity outerActivity;
    private int pendingPosition = -1;

    TopicListSource(NorbezaSettingActivity norbezaSettingActivity) {
        // TopicListBase is an inner class, so its constructor needs the enclosing activity
        // instance.
        norbezaSettingActivity.super();
        this.outerActivity = norbezaSettingActivity;
    }

    @Override
    public SaveTopic getItem(int position) {
        // Reads selectedTopics directly, so positions passed in must stay below that list's size.
        return (SaveTopic) this.outerActivity.selectedTopics.get(position);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        // Remove then insert: toPosition is the index after the removal. Example: moving index
        // 0 to 2 in [A,B,C] gives [B,C,A].
        SaveTopic saveTopic = (SaveTopic) this.outerActivity.selectedTopics.remove(fromPosition);
        this.outerActivity.selectedTopics.add(toPosition, saveTopic);
        this.pendingPosition = -1;
        // Any reorder counts as a change, so the save button is enabled and hasChanges is set.
        this.outerActivity.enableSaveButton();
    }
}
