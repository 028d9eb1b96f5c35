/*
 * Draws the game's menu and info screens onto a MIDP Graphics: loading bar, splash, main menu,
 * venue, level and opponent pickers, about, instructions, options, sound prompt and exit
 * confirmation. Each paint method reads what it needs from the FightCanvas given to the
 * constructor (menuIndex, resumeMode, loadStep, soundOn, introStartTime) and from
 * ScoreStore.scores. paintSplash is the only one that writes back, setting game.state. Images used
 * by a single screen are loaded on that screen's first paint and kept in fields. textStartY and
 * lineSpacing are shared scratch values that each method using them sets before drawing.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ScreenPainter {

    FightCanvas game;
    int screenWidth, screenHeight;
    
    Image splashImage;  
    /**
     * paintAbout draws indices 0 to 3, so this array needs at least four entries.
     */
    private static String[] creditLines  = {"Designed & Developed","By","Brightleaf Games","www.brightleaf-games.example"};
    
    /**
     * None of these is loaded in this class, so each must be assigned before a screen that draws
     * it is painted. Graphics.drawImage throws on a null image. cursorImage appears on every
     * screen with a selection, and headerImage on the venue, levels and opponent screens.
     */
    Image logoImage, headerImage, venueListImage, 
    	cursorImage, opponentListImage, namesImage,
    	menuHeaderImage, lockImage;

    Font font;

    int firstCodeStep, secondCodeStep, thirdCodeStep;
    
    /**
     * Cursor x on the main, venue and opponent screens. The opponent lock icons sit at
     * cursorX+47+7 = 62.
     */
    int cursorX = 8;
    /**
     * Row offsets of the four list entries, indexed by menuIndex and added to each list's top: 80
     * on venue and opponent, 50 on levels. For example, menuIndex 2 on the venue screen puts the
     * cursor at 66+80 = 146.
     */
    int[] menuYPositions = {10, 36, 66, 93};
    /**
     * modeImageX and modeImageY start the slide-in in paintOpponent, which changes them every
     * frame. menuItemYs holds six main-menu cursor rows, so menuIndex must stay within 0 to 5
     * there.
     */
    int modeImageX =240, modeImageY =205, textStartY, menuItemYs[] = {50, 69, 88, 107, 126, 145}, lineSpacing;
    
    Image mode0Image, mode1Image, mode2Image, mode3Image, textOpponentImage, 
    	cirBarImage, textVenueImage, menuTextImage, levelsTextImage, lockedImage;
	

    /**
     * Reads the canvas size once here and never refreshes it, so the canvas must have its size set
     * before it constructs the painter.
     */
    public ScreenPainter(FightCanvas game) {
      this.game = game;
      screenWidth = game.screenWidth;
      screenHeight = game.screenHeight;

      Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
      Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    /**
     * Black background and logo centred with its bottom on the vertical midline. A progress bar
     * follows while loadStep has not passed loadStepCount.
     */
    public final void paintLoading(Graphics g) {
		// Clear screen
		g.setColor(0, 0, 0);
    	g.fillRect(0, 0, screenWidth, screenHeight);

		// Draw logo
		g.drawImage(logoImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.BOTTOM);

        // Draw loading text and bar
        g.setFont(font);
        g.setColor(255, 255, 255);
        
        int loadingBarHeight = 8;
        
        // Once loadStep exceeds loadStepCount, only the logo remains. loadStepCount must be
        // non-zero because it divides 80 below.
        if (game.loadStep <= game.loadStepCount) {
           g.drawString("Loading Game...", 50, 120, Graphics.TOP|Graphics.LEFT);
           g.setColor(255, 0, 0);
           g.fillRect(50, 140, 80, loadingBarHeight);
           g.setColor(0, 255, 0);
          // The per-step width is truncated before it is multiplied. For loadStepCount 4, each
          // step adds 20 px, so step 3 fills 60 of the 80 px track.
          g.fillRect(50, 140, (80/ game.loadStepCount)*game.loadStep, loadingBarHeight);
        }
    }

    public final void paintMenu(Graphics g) {
    	textStartY = 7;
    	g.setColor(0,0,0);
    	g.fillRect(0, 0, 176, 208);
    	
    	g.setFont(font);
    	g.setColor(255,0,0);
    	g.drawImage(menuHeaderImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    	
    	// The image is cached after the first load. If loading throws, the trace is printed, the
    	// field stays null, and the load is tried again on the next paint.
    	try {
    		if(menuTextImage == null)
				menuTextImage = Image.createImage("/menutxt.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Outside resume mode, the image is drawn 22 px higher (y 31) while the clip starts at y
		// 53. Its top 22 rows are therefore hidden, and anything below y 173 is cut off. In resume
		// mode it is drawn whole from y 53.
		if(!game.resumeMode) {
			g.setClip(25, 53, 94, 120);
			g.drawImage(menuTextImage, 25, 31, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, screenWidth, screenHeight);
		}
		else if(game.resumeMode)
			g.drawImage(menuTextImage, 25, 53, Graphics.TOP | Graphics.LEFT);

		// Cursor row is menuItemYs[menuIndex] plus textStartY, so menuIndex 3 gives 126+7 = 133.
		g.drawImage(cursorImage, cursorX, menuItemYs[game.menuIndex]+textStartY, Graphics.TOP | Graphics.LEFT);
	    }
    /**
     * Draws over the previous frame without clearing: header, venue list at (25,80), a bar at y 47
     * with its title, then the cursor and Back.
     */
    public final void paintVenue(Graphics g) {
    	try {
    		if(textVenueImage == null)
				textVenueImage = Image.createImage("/textVenue.png");
    		if(cirBarImage == null)
    			cirBarImage = Image.createImage("/cirBar.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		g.drawImage(headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		g.drawImage(venueListImage, 25, 80, Graphics.TOP | Graphics.LEFT);
		
		g.drawImage(cirBarImage, 0, 47, Graphics.TOP | Graphics.LEFT);
		g.drawImage(textVenueImage, 63, 52, Graphics.TOP | Graphics.LEFT);
		g.drawImage(cursorImage, cursorX, menuYPositions[game.menuIndex]+80, Graphics.TOP | Graphics.LEFT);
		
		g.setColor(255,255,255);
		g.drawString("Back", 6, 203, Graphics.BOTTOM | Graphics.LEFT);
	}
    public final void paintLevels(Graphics g) {
    	
    	try {
    		if(levelsTextImage == null)
    			levelsTextImage = Image.createImage("/levelsTxt.png");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    	
    	g.setColor(0,0,0);
    	g.fillRect(0, 0, 176, 208);
    	g.setFont(font);
    	g.setColor(255,0,0);
    	g.drawImage(headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    	g.setColor(255,255,255);
		
    	g.drawString("Back", 6, 203, Graphics.BOTTOM | Graphics.LEFT);	
      
      	// Each fixed window exposes a different band of levelsTxt.png by moving the image under
      	// it. At y 51 with clip 55–73 it shows image rows 4–22; at y 58 with clip 83–101, rows
      	// 25–43; at x 38, y 64 with clip 111–129, rows 47–65.
      	g.setClip(40, 55, 75, 18);
      	g.drawImage(levelsTextImage, 26, 51, Graphics.TOP | Graphics.LEFT);
      	g.setClip(40, 83, 75, 18);
      	g.drawImage(levelsTextImage, 26, 58, Graphics.TOP | Graphics.LEFT);
      	g.setClip(40, 111, 80, 18);
      	g.drawImage(levelsTextImage, 38, 64, Graphics.TOP | Graphics.LEFT);
      	// Without this reset, the cursor would be clipped to the last label band.
      	g.setClip(0, 0, screenWidth, screenHeight);
      
		// The cursor lands 5 px below each band top: index 0 gives 60 (band 55), 1 gives 86 (83),
		// and 2 gives 116 (111).
		g.drawImage(cursorImage, 20, menuYPositions[game.menuIndex]+50, Graphics.TOP | Graphics.LEFT);
    }
    public final void paintOpponent(Graphics g) {
		try {
    		if(textOpponentImage == null)
				textOpponentImage = Image.createImage("/textOpponent.png");
    		if(cirBarImage == null)
    			cirBarImage = Image.createImage("/cirBar.png");
    		if(namesImage == null)
    			namesImage = Image.createImage("/names.png");
    			
		} catch (IOException e) {
			e.printStackTrace();
		}
		g.drawImage(headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		g.drawImage(opponentListImage, 25, 80, Graphics.TOP | Graphics.LEFT);
		g.drawImage(cursorImage, cursorX, menuYPositions[game.menuIndex]+80, Graphics.TOP | Graphics.LEFT);	
		
		// Row i+1 gets a lock while ScoreStore.scores[i] is 0. The first row never shows one.
		if(ScoreStore.scores[0]==0)
			g.drawImage(lockImage, cursorX+47+7, menuYPositions[1]+80, Graphics.TOP | Graphics.LEFT);
		if(ScoreStore.scores[1]==0)
			g.drawImage(lockImage, cursorX+47+7, menuYPositions[2]+80, Graphics.TOP | Graphics.LEFT);
		if(ScoreStore.scores[2]==0)
			g.drawImage(lockImage, cursorX+47+7, menuYPositions[3]+80, Graphics.TOP | Graphics.LEFT);
		
		g.drawImage(cirBarImage, 0, 47, Graphics.TOP | Graphics.LEFT);
		
		g.drawImage(textOpponentImage, 63, 52, Graphics.TOP | Graphics.LEFT);
		
		g.setColor(255,255,255);
		g.drawString("Back", 6, 203, Graphics.BOTTOM | Graphics.LEFT);
		try {
			// Each case draws its mode image at (modeImageX, 78) and an 80x20 window of names.png
			// at (90, modeImageY). The names image is shifted up by 5, 34, 60 or 86 px, exposing
			// rows 5–24, 34–53, 60–79 or 86–105 for rows 0 to 3.
			switch(game.menuIndex) {
			case 0:
				if(mode0Image == null) {
					mode0Image = Image.createImage("/mode0.png");
				}
				g.drawImage(mode0Image, modeImageX, 78, Graphics.TOP | Graphics.LEFT);
				
				g.setClip(90, modeImageY, 80, 20);
				g.drawImage(namesImage, 87, modeImageY-5, Graphics.TOP | Graphics.LEFT);
				break;
			case 1:
				// locked.png is fetched only alongside the first load of a mode image in cases 1
				// to 3, and is then shared by them.
				if(mode1Image == null) {
					mode1Image = Image.createImage("/mode1.png");
					if(lockedImage == null)
						lockedImage =Image.createImage("/locked.png" );
				}
				// Score 1 draws the preview alone, while score 0 adds locked.png clipped to 80x20
				// at (90,120). Any other value draws nothing for the row. Cases 2 and 3 apply the
				// same rule to scores[1] and scores[2].
				if(ScoreStore.scores[0] == 1) {
					g.drawImage(mode1Image, modeImageX, 78, Graphics.TOP | Graphics.LEFT);
					
					g.setClip(90, modeImageY, 80, 20);
					g.drawImage(namesImage, 87, modeImageY-34, Graphics.TOP | Graphics.LEFT);
				}
				else if(ScoreStore.scores[0] == 0) {
					g.drawImage(mode1Image, modeImageX, 78, Graphics.TOP | Graphics.LEFT);
					
					g.setClip(90, modeImageY, 80, 20);
					g.drawImage(namesImage, 87, modeImageY-34, Graphics.TOP | Graphics.LEFT);
					g.setClip(90,120,80,20);
					g.drawImage(lockedImage, 90, 120, Graphics.TOP | Graphics.LEFT);
				}
				break;
			case 2:
				if(mode2Image == null) {
					mode2Image = Image.createImage("/mode2.png");
					if(lockedImage == null)
						lockedImage =Image.createImage("/locked.png" );
				}
				if(ScoreStore.scores[1] == 1) {
					g.drawImage(mode2Image, modeImageX, 78, Graphics.TOP | Graphics.LEFT);
					
					g.setClip(90, modeImageY, 80, 20);
					g.drawImage(namesImage, 87, modeImageY-60, Graphics.TOP | Graphics.LEFT);
				}
				else if(ScoreStore.scores[1] == 0) {
					g.drawImage(mode2Image, modeImageX, 78, Graphics.TOP | Graphics.LEFT);
					
					g.setClip(90, modeImageY, 80, 20);
					g.drawImage(namesImage, 87, modeImageY-60, Graphics.TOP | Graphics.LEFT);
					g.setClip(90,120,80,20);
					g.drawImage(lockedImage, 90, 120, Graphics.TOP | Graphics.LEFT);
				}
				break;
			case 3:
				if(mode3Image == null) {
					mode3Image = Image.createImage("/mode3.png");
					if(lockedImage == null)
						lockedImage =Image.createImage("/locked.png" );
				}
				if(ScoreStore.scores[2] == 1) {
					g.drawImage(mode3Image, modeImageX, 78, Graphics.TOP | Graphics.LEFT);
					
					g.setClip(90, modeImageY, 80, 20);
					g.drawImage(namesImage, 87, modeImageY-86, Graphics.TOP | Graphics.LEFT);
				}
				else if(ScoreStore.scores[2] == 0) {
					g.drawImage(mode3Image, modeImageX, 78, Graphics.TOP | Graphics.LEFT);
				
					g.setClip(90, modeImageY, 80, 20);
					g.drawImage(namesImage, 87, modeImageY-86, Graphics.TOP | Graphics.LEFT);
					g.setClip(90,120,80,20);
					g.drawImage(lockedImage, 90, 120, Graphics.TOP | Graphics.LEFT);
				}
				break;
			}
			// slide the mode image and name strip into place
			if(modeImageX > 90) modeImageX-=30;
			if(modeImageY > 185) modeImageY-=4;
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * Painting drives the transition: game.state becomes 1 on the first repaint at least 3000 ms
     * after game.introStartTime, which must be set before the first call.
     */
    public final void paintSplash(Graphics g) {
    	// Clear screen
		g.setColor(0, 0, 0);
    	g.fillRect(0, 0, game.screenWidth, game.screenHeight);
		
    	// Draw splash image
		try {
    		if(splashImage == null)	splashImage = Image.createImage("/splash-bg.png");
		} catch(IOException e) {
			e.printStackTrace();
		}
		
		g.drawImage(splashImage, 0, 0, 
			Graphics.TOP | Graphics.LEFT);
		 if (System.currentTimeMillis() - game.introStartTime >= 3000)
			 game.state = 1;
		
	}

    /**
     * Two 8 px accent bands at y 25 and 175 frame the page, as on the instructions, options and
     * exit screens. The credit lines are centred on x 85 at y 100, 120, 140 and 160 (70 + 20*i +
     * 30).
     */
    public final void paintAbout(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(16737843);
        g.fillRect(0, 25, screenWidth, 8);
        g.fillRect(0, 175, screenWidth, 8);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(255, 255, 255);
        g.drawString("About", (screenWidth / 2), 10, Graphics.TOP | Graphics.HCENTER);    

        // display logo         
        g.drawImage(logoImage, screenWidth / 2, screenHeight/2 - 10, Graphics.BOTTOM | Graphics.HCENTER);
        
		// display the credit lines
        for(int i=0; i < 4; i++)
            g.drawString(creditLines[i], 85, 70 + 20*i + 30, Graphics.TOP|Graphics.HCENTER); 
      
		g.drawString("Back", 5, 195, Graphics.TOP|Graphics.LEFT);
    }
/*========================= Paint Instruction Menu ========================*/
    public final void paintInstructions(Graphics g) {
         // Four pages are picked by menuIndex: 0 story, 1 special move and pause, 2 controls, 3
         // combos. Rows sit at 40 + 15*k, so row 8 starts at y 160, above the band at 175.
         g.setColor(0x0000);
         g.fillRect(0, 0, screenWidth, screenHeight);
		
		g.setColor(16737843);
		g.fillRect(0,25,screenWidth,8);
		g.fillRect(0, 175, screenWidth, 8);
		g.setFont(font);
		g.setColor(255,255,255);
		g.drawString("Instructions",(screenWidth/2),10,Graphics.TOP|Graphics.HCENTER);   //title of the menu
		
		g.drawString("Back", 5, 195, Graphics.TOP|Graphics.LEFT);   //BACK option
        
		textStartY = 40;
		lineSpacing = 15;
			
        if(game.menuIndex == 2) {
			// display game controls
			g.drawString("Game Controls", 2, textStartY + lineSpacing*0, Graphics.TOP | Graphics.LEFT);
			g.drawString("  1 - Kick", 2, textStartY + lineSpacing*1, Graphics.TOP | Graphics.LEFT);
			g.drawString("  2 - Jump", 2, textStartY + lineSpacing*2, Graphics.TOP | Graphics.LEFT);
			g.drawString("  3 - Punch ", 2, textStartY + lineSpacing*3, Graphics.TOP | Graphics.LEFT);
			g.drawString("  4 - Move Left ", 2, textStartY + lineSpacing*4, Graphics.TOP | Graphics.LEFT);
			g.drawString("  5 - Block", 2, textStartY + lineSpacing*5, Graphics.TOP | Graphics.LEFT);   
			g.drawString("  6 - Move Right ", 2, textStartY + lineSpacing*6, Graphics.TOP | Graphics.LEFT);
			g.drawString("  7 - Special Move ", 2, textStartY + lineSpacing*7, Graphics.TOP | Graphics.LEFT);
			g.drawString("  8 - Crouch ", 2, textStartY + lineSpacing*8, Graphics.TOP | Graphics.LEFT);            
			
			// The downward triangle (y 196–200) is drawn on pages 0 to 2, and the upward one (y
			// 190–194) on pages 1 to 3. Together they mark which neighbouring pages exist.
			g.drawLine(86, 196, 90, 196);
			g.drawLine(86,196,88,200);
			g.drawLine(90,196,88,200);
			g.drawLine(86,194,88,190);
			g.drawLine(86,194,90,194);
			g.drawLine(88,190,90,194);
		}
		else if(game.menuIndex == 0) {
			// display back story (about game)
			g.drawString("Bhai log, apunka madat", 2, textStartY + lineSpacing*0, Graphics.TOP | Graphics.LEFT);
			g.drawString("karneka, purane zamane ke ", 2, textStartY + lineSpacing*1, Graphics.TOP | Graphics.LEFT);
			g.drawString("villian ka band bajane mein.", 2, textStartY + lineSpacing*2, Graphics.TOP | Graphics.LEFT);
			
			g.drawString(" ", 2, textStartY + lineSpacing*3, Graphics.TOP | Graphics.LEFT);
			
			g.drawString("You will fight against popular", 2, textStartY + lineSpacing*4, Graphics.TOP | Graphics.LEFT);
			g.drawString("baddies of bollywood in a ", 2, textStartY + lineSpacing*5, Graphics.TOP | Graphics.LEFT);
			g.drawString("tournament mode where you will ", 2, textStartY + lineSpacing*6, Graphics.TOP | Graphics.LEFT);
			g.drawString("have to beat the current", 2, textStartY + lineSpacing*7, Graphics.TOP | Graphics.LEFT);
			g.drawString("opponent to unlock the next.", 2, textStartY + lineSpacing*8, Graphics.TOP | Graphics.LEFT);
			
			g.drawLine(86, 196, 90, 196);
			g.drawLine(86,196,88,200);
			g.drawLine(90,196,88,200);			
		} 
		else if(game.menuIndex == 1) {
			// display about special move
			g.drawString("You can hit the special move ", 2, textStartY + lineSpacing*0, Graphics.TOP | Graphics.LEFT);
			g.drawString("only after the Power bar is ", 2, textStartY + lineSpacing*1, Graphics.TOP | Graphics.LEFT);
			g.drawString("full.", 2, textStartY + lineSpacing*2, Graphics.TOP | Graphics.LEFT);
			
			g.drawString(" ", 2, textStartY + lineSpacing*3, Graphics.TOP | Graphics.LEFT);
			
			g.drawString("Press Key 0 during the game ", 2, textStartY + lineSpacing*4, Graphics.TOP | Graphics.LEFT);
			g.drawString("to pause the game and", 2, textStartY + lineSpacing*5, Graphics.TOP | Graphics.LEFT);
			g.drawString("return to the main menu.", 2, textStartY + lineSpacing*6, Graphics.TOP | Graphics.LEFT);
			
			
			g.drawLine(86, 196, 90, 196);
			g.drawLine(86,196,88,200);
			g.drawLine(90,196,88,200);
			g.drawLine(86,194,88,190);
			g.drawLine(86,194,90,194);
			g.drawLine(88,190,90,194);
		}
		else if(game.menuIndex == 3) {
			
			// display combo moves
			g.drawString("  2 + 1 - Fly Kick", 2, textStartY + lineSpacing*0, Graphics.TOP | Graphics.LEFT);
			g.drawString("  8 + 1 - Crouch Kick", 2, textStartY + lineSpacing*1, Graphics.TOP | Graphics.LEFT);
			g.drawString("  2 + 4 / 6 - Somersault", 2, textStartY + lineSpacing*2, Graphics.TOP | Graphics.LEFT);
			
			g.drawString("Hai Dum... ?", 2, textStartY + lineSpacing*4, Graphics.TOP | Graphics.LEFT);
			
			g.drawLine(86, 194, 88, 190);
			g.drawLine(86, 194, 90, 194);
			g.drawLine(88, 190, 90, 194);
		}
    }
/*========================== Paint Options Menu Item ========================*/  
   
    public final void paintOptions(Graphics g) {
          // The cursor y is 70 + 35*menuIndex, so menuIndex 0 places it beside the Sound label at
          // y 70.
          g.setColor(0x0000);
          g.fillRect(0, 0, screenWidth, screenHeight);
           
		g.setColor(16737843);
		g.fillRect(0,25,screenWidth,8);
		g.fillRect(0, 175, screenWidth, 8);
		
		g.setFont(font);
		
		g.setColor(255,255,255);
		g.drawString("Options",(screenWidth/2),10,Graphics.TOP|Graphics.HCENTER);
		
		textStartY = 70;
		lineSpacing = 35;
		
        if(game.soundOn)
            g.drawString("Sound : True", game.screenWidth >> 1, textStartY + lineSpacing*0, Graphics.HCENTER|Graphics.TOP);
        else
            g.drawString("Sound : False", game.screenWidth >> 1, textStartY + lineSpacing*0, Graphics.HCENTER|Graphics.TOP);
                
         g.drawImage(cursorImage, 35, textStartY + lineSpacing*game.menuIndex, Graphics.TOP | Graphics.LEFT);
		 
		 g.drawString("Back", 5, 195, Graphics.TOP|Graphics.LEFT);
    }
/*========================= Paint Sound Prompt =============================*/  
      public final void paintSoundPrompt(Graphics g) {
          g.setColor(0x0000);
          g.fillRect(0, 0, screenWidth, screenHeight);
                   
		  g.setFont(font);
		  g.setColor(255,255,255);
		 
		 textStartY = 95;
		 lineSpacing = 35;
        
		  g.drawString("Enable Sound ?", game.screenWidth >> 1, textStartY + lineSpacing*0, Graphics.HCENTER|Graphics.TOP);
          
		 g.drawString("Yes", 6, 200, Graphics.BOTTOM|Graphics.LEFT);
		 
		 g.drawString("No", 155, 200, Graphics.BOTTOM|Graphics.LEFT);
    }
    
/*============================ Paint Exit Confirmation Menu Items ============*/ 
    public final void paintExitConfirm(Graphics g) {
		// NO is row 2 (y 100) and YES is row 3 (y 115). The cursor y is 70 + 15*(menuIndex+2), so
		// menuIndex 0 marks NO and 1 marks YES.
		g.setColor(0,0,0);
		g.fillRect(0, 0, 176, 208);
				
		g.setColor(16737843);
		g.fillRect(0,25,screenWidth,8);
		g.fillRect(0, 175, screenWidth, 8);

		g.setFont(font);
		g.setColor(255, 255, 255);
		g.drawString("Exit", (screenWidth / 2), 10, Graphics.TOP | Graphics.HCENTER);
		
		textStartY = 70;
		lineSpacing = 15;
		
          g.drawString("Are you sure", game.screenWidth >> 1, textStartY + lineSpacing*0, Graphics.HCENTER|Graphics.TOP);
          g.drawString("you want to quit?", game.screenWidth >> 1, textStartY + lineSpacing*1, Graphics.HCENTER|Graphics.TOP);

		g.drawString("NO", game.screenWidth >> 1, textStartY + lineSpacing*2, Graphics.HCENTER|Graphics.TOP);
		g.drawString("YES", game.screenWidth >> 1, textStartY + lineSpacing*3, Graphics.HCENTER|Graphics.TOP);
		g.drawImage(cursorImage, 50, textStartY + lineSpacing*(game.menuIndex+2), Graphics.TOP | Graphics.LEFT);
		
	}
}
