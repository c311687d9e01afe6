package fo.vnexpress.post.page;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;

import app.mail.MiscIds;
import fpt.vnexpress.core.R;

/**
 * Viewer for a media file path passed in the intent. The file ending decides between VideoView and
 * Glide.
 */
public class ActivityPhotoDetail extends AppCompatActivity {
    private VideoView videoView;

    /**
     * Khởi tạo ActivityPhotoDetail với VideoView
     * @param savedInstanceState Trạng thái lưu trước đó của Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MiscIds.activityPhotoDetail);  // Gán layout chứa ImageView

        ImageView imageDetail = findViewById(R.id.photoImage);  // Ánh xạ tới ImageView
        videoView = findViewById(R.id.photoVideo);  // Ánh xạ tới VideoView

        try {
            // Lấy đường dẫn media từ Intent
            Bundle extras = getIntent().getExtras();
            // With no extras at all, this throws and is caught below, so nothing is shown. A
            // missing key gives null, which loads nothing.
            String path = extras.getString("12_extra_data");

            if (path != null) {
                // The suffix check is case-sensitive and has no dot, so "clip.MP4" goes to Glide.
                if (path.endsWith("mp4") || path.endsWith("3gp")) {
                    // Nếu là video, load bằng VideoView
                    videoView.setVideoPath(path);

                    MediaController mediaController = new MediaController(ActivityPhotoDetail.this);
                    mediaController.setAnchorView(videoView);
                    videoView.setMediaController(mediaController);

                    videoView.start();
                } else {
                    // Nếu là hình ảnh, load bằng Glide
                    Glide.with(ActivityPhotoDetail.this).load(new File(path)).into(imageDetail);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dừng video nếu Activity không còn hiển thị
     */
    @Override
    protected void onStop() {
        super.onStop();

        // Dừng phát lại nội dung VideoView nếu đang mở
        if (videoView != null) {
            // videoView is checked for null because findViewById returns null when the layout
            // lacks the view.
            videoView.stopPlayback();
        }
    }

    @Override
    public String toString() { return "activity_photo_detail"; }

}
