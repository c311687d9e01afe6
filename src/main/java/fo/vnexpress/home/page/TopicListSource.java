package fo.vnexpress.home.page;

import fpt.vnexpress.core.norbeza.model.SaveTopic;

/**
 * Reads and reorders the activity's selectedTopics in place. Any move marks the screen as changed.
 */
class TopicListSource extends NorbezaSettingActivity.TopicListBase {
    final NorbezaSettingActivity outerActivity;
    private int pendingPosition = -1;

    TopicListSource(NorbezaSettingActivity norbezaSettingActivity) {
        // Inner-class superclass call: TopicListBase is an inner class, so it must be bound to
        // this activity.
        norbezaSettingActivity.super();
        this.outerActivity = norbezaSettingActivity;
    }

    @Override
    public SaveTopic getItem(int i) {
        return (SaveTopic) this.outerActivity.selectedTopics.get(i);
    }

    @Override
    public void moveItem(int i, int i2) {
        if (i == i2) {
            return;
        }
        // Remove then insert: i2 is the index in the list after the removal. Example: moving index
        // 0 to 2 in [A,B,C] gives [B,C,A].
        SaveTopic saveTopic = (SaveTopic) this.outerActivity.selectedTopics.remove(i);
        this.outerActivity.selectedTopics.add(i2, saveTopic);
        this.pendingPosition = -1;
        this.outerActivity.enableSaveButton();
    }
}
