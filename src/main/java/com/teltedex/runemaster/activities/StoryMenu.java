/*
 * Shows the story pages between levels, using a table that maps each level index to a list of
 * pages; each page names an art drawable and a raw text file. onCreate reads the level and page
 * from the launching intent and loads that page. The next button then either loads the following
 * page through NextPageClickListener or, on a level's last page, hands over to
 * StoryNextClickListener. While a level is being launched, the next button is replaced by a
 * progress bar, and onResume switches it back.
 */
package com.teltedex.runemaster.activities;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltedex.runemaster_free.R;
import com.swarmconnect.Swarm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StoryMenu extends RMBaseActivity {

	private ProgressBar progressBar;
	private ImageButton nextButton;
	
	/**
	 * Indexed first by level number 0 to 36, then by page, and every level has at least one page.
	 * Index 36 holds the instructions page, marked by story index 999.
	 */
	private static LevelPage[][] levelPages = new LevelPage[37][];

	static {
		levelPages[0] = new LevelPage[] {
				new LevelPage(0, 0)
		};
		levelPages[1] = new LevelPage[] {
				new LevelPage(1, 1),
				new LevelPage(2, 2),
		};
		levelPages[2] = new LevelPage[] {
				new LevelPage(3, 3),
		};
		levelPages[3] = new LevelPage[] {
				new LevelPage(4, 4),
				new LevelPage(5, 5)
		};
		levelPages[4] = new LevelPage[] {
				new LevelPage(0, 6),
				new LevelPage(6, 7),
		};
		levelPages[5] = new LevelPage[] {
				new LevelPage(7, 8),
		};
		levelPages[6] = new LevelPage[] {
				new LevelPage(0, 9),
				new LevelPage(8, 10)
		};
		levelPages[7] = new LevelPage[] {
				new LevelPage(0, 11),
				new LevelPage(9, 12)
		};
		levelPages[8] = new LevelPage[] {
				new LevelPage(0, 13),
				new LevelPage(0, 14),
		};
		levelPages[9] = new LevelPage[] {
				new LevelPage(10, 14),
		};
		levelPages[10] = new LevelPage[] {
				new LevelPage(11, 15),
		};
		levelPages[11] = new LevelPage[] {
				new LevelPage(0, 16),
				new LevelPage(12, 17)
		};
		levelPages[12] = new LevelPage[] {
				new LevelPage(13, 18),
		};
		levelPages[13] = new LevelPage[] {
				new LevelPage(14, 19),
		};
		levelPages[14] = new LevelPage[] {
				new LevelPage(15, 20),
		};
		levelPages[15] = new LevelPage[] {
				new LevelPage(0, 21),
				new LevelPage(16, 22)
		};
		levelPages[16] = new LevelPage[] {
				new LevelPage(17, 23),
		};
		levelPages[17] = new LevelPage[] {
				new LevelPage(18, 24),
		};
		levelPages[18] = new LevelPage[] {
				new LevelPage(0, 25),
		};	
		levelPages[19] = new LevelPage[] {
				new LevelPage(19, 26),
				new LevelPage(20, 27)
		};
		levelPages[20] = new LevelPage[] {
				new LevelPage(0, 28),
				new LevelPage(21, 29)
		};
		levelPages[21] = new LevelPage[] {
				new LevelPage(22, 30),
		};
		levelPages[22] = new LevelPage[] {
				new LevelPage(23, 31),
		};
		levelPages[23] = new LevelPage[] {
				new LevelPage(24, 32),
		};
		levelPages[24] = new LevelPage[] {
				new LevelPage(25, 33),
				new LevelPage(26, 34)
		};
		levelPages[25] = new LevelPage[] {
				new LevelPage(0, 35),
		};
		levelPages[26] = new LevelPage[] {
				new LevelPage(27, 36),
		};
		levelPages[27] = new LevelPage[] {
				new LevelPage(0, 38),
				new LevelPage(28, 39)
		};
		levelPages[28] = new LevelPage[] {
				new LevelPage(0, 40),
		};
		levelPages[29] = new LevelPage[] {
				new LevelPage(29, 41),
		};
		levelPages[30] = new LevelPage[] {
				new LevelPage(30, 42),
		};
		levelPages[31] = new LevelPage[] {
				new LevelPage(31, 43),
		};
		levelPages[32] = new LevelPage[] {
				new LevelPage(0, 44),
				new LevelPage(32, 45)
		};
		levelPages[33] = new LevelPage[] {
				new LevelPage(0, 46),
				new LevelPage(33, 47)
		};
		levelPages[34] = new LevelPage[] {
				new LevelPage(0, 48),
				new LevelPage(34, 49)
		};
		levelPages[35] = new LevelPage[] {
				new LevelPage(0, 50),
		};
		levelPages[36] = new LevelPage[] {
				new LevelPage(0, 999),
		};
	}
	
	/**
	 * Used only for the tracking path; it stays 0 when the activity is started without extras.
	 */
	private int levelNum;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.story);

		progressBar = (ProgressBar)findViewById(R.id.progress);
		nextButton = (ImageButton)findViewById(R.id.next);
		
		Bundle extras = getIntent().getExtras();
		// Without extras, no page is loaded.
		if (extras != null) {
		    int levelNum = extras.getInt("levelNum");
		    int pageNum = extras.getInt("pageNum");
		    
		    loadPage(levelNum, pageNum);
		    
		    this.levelNum = extras.getInt("levelNum");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Brings the next button back when returning from a level, since showLoading hid it before
		// GameMenu was launched.
		setLoading(false);
	}
	
	final void loadPage(int levelNum, int pageNum) {
		// A level or page outside the table throws ArrayIndexOutOfBoundsException; for example,
		// level 1 has only pages 0 and 1.
		LevelPage page = levelPages[levelNum][pageNum];
		
		Resources res = getResources();

		InputStream is;
		// Story index 999 selects the raw instructions file; any other index n selects raw/story
		// n, looked up by name at run time.
		if (page.storyIndex != 999) {
			is = res.openRawResource(res.getIdentifier(getPackageName() + ":raw/story" + page.storyIndex, null, null));
		} else {
			is = res.openRawResource(res.getIdentifier(getPackageName() + ":raw/instructions", null, null));
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		
		String story = "";
		
		try {
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				// Lines are joined with a newline only between them, so the text has no trailing
				// newline, and an empty file gives an empty story.
				story += (story.length() > 0 ? "\n" : "") + line;
			}
		} catch (IOException e) {
			// On a read error the page shows whatever text was read before it.
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {}
		}
		
		// Every <Name> placeholder becomes the Swarm username for a logged-in non-guest user, and
		// becomes Adventurer otherwise.
		story = story.replace("<Name>", Swarm.isLoggedIn() && !Swarm.user.isGuestAccount() ? Swarm.user.username : "Adventurer");
		
		ImageView art = (ImageView)findViewById(R.id.art);
		// A negative artIndex hides the image; otherwise the drawable art_ n is shown.
		if (page.artIndex >= 0) {
			art.setVisibility(View.VISIBLE);
			art.setImageResource(res.getIdentifier(getPackageName() + ":drawable/art_" + page.artIndex, null, null));
		} else {
			art.setVisibility(View.INVISIBLE);
		}
		
		TextView storyView = (TextView)findViewById(R.id.story);
		storyView.setText(story);
		storyView.setTypeface(Typeface.createFromAsset(getAssets(), "Kingthings_light.ttf"));
		
		// Example: level 1 has two pages, so page 0 gets a NextPageClickListener that loads page
		// 1, and page 1, the last one, gets StoryNextClickListener.
		if (pageNum == levelPages[levelNum].length - 1) {
			nextButton.setOnClickListener(new StoryNextClickListener(this, levelNum));
		} else {
			((ImageButton)findViewById(R.id.next)).setOnClickListener(new NextPageClickListener(this, levelNum, pageNum));
		}
		
		ScrollView scroll = (ScrollView)findViewById(R.id.scroll);
		// Posted rather than run directly, so the scroll happens after this call returns and each
		// new page opens at its top.
		scroll.post(new ScrollToTopRunnable(this, scroll));
	}

	static void showLoading(StoryMenu menu) {
		menu.setLoading(true);
	}

	/**
	 * Shows exactly one of the progress bar and the next button, so the button cannot be pressed
	 * again while a level is launching.
	 */
	private void setLoading(boolean loading) {
		if (loading) {
			progressBar.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final String getTrackingPath() {
		// For example, level 4 reports /Story4.
		return "/Story" + levelNum;
	}
	
	@Override
	public final void refreshView() {}
}
