/*
 * Shows the score passed in the "count" extra next to the best score from Database, and writes a
 * new best back when it is beaten. The code reads a getScore result of -1 as no stored score, so
 * the first game goes through addScore and later games through updateScore. PlayAgain returns
 * RESULT_OK so the game screen can reset. Share captures the result layout as a JPEG and offers it
 * through a send chooser.
 */
package com.cydarel.taptapfast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydarel.taptapfast.util.Database;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GameOver extends Activity {

	TextView best;
	TextView score;
	LinearLayout layout;
	MediaPlayer media;
	AnimationSet anim;

	private CountDownTimer timer;
	private Database mDb = new Database(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		anim = (AnimationSet)AnimationUtils.loadAnimation(this, R.anim.blink);
		
		setContentView(R.layout.activity_game_over);

		getActionBar().hide();

		layout = (LinearLayout) findViewById(R.id.layoutGameOver);
		// Share reads the layout with getDrawingCache, which needs the cache enabled here.
		layout.setDrawingCacheEnabled(true);

		score = (TextView) findViewById(R.id.scoreGame);
		best = (TextView) findViewById(R.id.bestGame);

		Integer score = getIntent().getIntExtra("count", 0);
		Integer highscore = mDb.getScore();
		// With no stored score, the first game is saved even when it scores 0, but the blink and
		// record sound only happen for a nonzero score.
		if (highscore == -1) { // chua cap nhat, luu diem so vao data
			if (score != 0) {
				best.setAnimation(anim);
				playbeep(R.raw.mp3106885);
			}
			mDb.addScore(score);

		} else {
			// Only a strictly higher score replaces the best: a stored 5 and a new 5 leaves the
			// row, the sound and the animation alone.
			if (highscore < score) {
				playbeep(R.raw.mp3106885);
				mDb.updateScore(score);
				best.setAnimation(anim);
			}
		}

		// Shows the larger of the stored and new score, so a stored 7 and a new 4 shows 7, and
		// with no stored score the new score is shown.
		best.setText(getString(R.string.BESTHoa)
				+ " : "
				+ ((highscore != -1) ? ((highscore > score) ? highscore : score)
						: score));
		this.score.setText(getString(R.string.ScoreHoa) + ": "
				+ getIntent().getIntExtra("count", 0));

		timer = new CountDownTimer(30000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
			}
		};
		timer.start();
	}

	/*
	 * Choi lai
	 */
	public void PlayAgain(View v) {

		// media is only set when a record sound played; otherwise it is null and the exception
		// from stop() is swallowed.
		try {
			media.stop();
			media.release();
		} catch (Exception e) {
		}
		// FullscreenActivity calls SetDefault on RESULT_OK, so the next round starts from zero.
		setResult(RESULT_OK);
		finish();
	}

	/*
	 * Thoat
	 */
	public void Play(View v) {
		finish();
		System.exit(1);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void Share(View v) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");

		Bitmap bitmap = layout.getDrawingCache();
		File sdCard = Environment.getExternalStorageDirectory();
		// Each share writes image.jpg at the external storage root, replacing the previous one; a
		// failed write returns without opening the chooser.
		File file = new File(sdCard, "/image.jpg");

		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		File imageFileToShare = new File(Environment
				.getExternalStorageDirectory() + "/image.jpg");
		Uri uri = Uri.fromFile(imageFileToShare);
		share.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(share, "Share Image!"));
	}

	private void playbeep(Integer id) {
		media = MediaPlayer.create(this, id);
		media.start();
	}
}
