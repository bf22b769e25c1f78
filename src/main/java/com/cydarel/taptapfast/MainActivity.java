/*
 * Start screen that shows the best score from Database, with 0 when getScore returns -1, and
 * animates the label and play button. Play opens FullscreenActivity with request code 1. When that
 * screen returns RESULT_OK, which its back press sets, the label is read again so a best written
 * by GameOver appears.
 */
package com.cydarel.taptapfast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydarel.taptapfast.util.Database;

public class MainActivity extends Activity{
	
	ImageButton btnPlay;
	AnimationSet anim,anim2;
	CountDownTimer timer;
	private Database mDb = new Database(this);
	TextView lbScore;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		lbScore = (TextView)findViewById(R.id.lbScore);
		btnPlay = (ImageButton)findViewById(R.id.btnPlay);
		
		getActionBar().hide();
		
		Integer highscore = mDb.getScore();
		if (highscore == -1){
			lbScore.setText(getText(R.string.BESTHoa) + ": "
					+ "0");
		}else{
			lbScore.setText(getText(R.string.BESTHoa) + ": "
					+ highscore);
		}
		
		anim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.page_in_animation);
		anim2 = (AnimationSet) AnimationUtils.loadAnimation(this,R.anim.start_menu_button_animation);
		
		lbScore.setAnimation(anim2);
		btnPlay.setAnimation(anim2);
		
		// The callbacks are empty; the timer is cancelled when play starts and restarted only
		// after a RESULT_OK return.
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
	 * Bat dau
	 */
	public void Play(View v){
		Intent it = new Intent(this,FullscreenActivity.class);
		timer.cancel();
		startActivityForResult(it, 1);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Reloading and reattaching the animation while paused lets the label and button animate
		// again when the screen comes back.
		anim2 = (AnimationSet) AnimationUtils.loadAnimation(this,R.anim.start_menu_button_animation);
		
		lbScore.setAnimation(anim2);
		btnPlay.setAnimation(anim2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result leaves the label and timer as they were.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				Integer highscore = mDb.getScore();
				if (highscore == -1){
					lbScore.setText(getText(R.string.BESTHoa) + ": "
							+ "0");
				}else{
					lbScore.setText(getText(R.string.BESTHoa) + ": "
							+ highscore);
				}
				timer.start();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
