/*
 * Runs one fight between the player's fighter and a computer opponent, redrawn one frame per paint
 * call. startRound must run before the first paint: it resets the per-round counters, creates both
 * PlayerSprite objects once, places them by opponent, starts looping music and a one-second timer
 * that lets an idle opponent choose a move. Each paint loads the art it lacks, draws the
 * background and HUD, moves the power ball, advances the health and energy bars, and decides which
 * side each fighter faces. It then ticks, hit-checks and draws both sprites, or, once time or
 * health runs out, records the round once and shows the score, a taunt banner and, after a delay,
 * either flags the next round or hands the canvas back to state 1. Both methods share the damage
 * counters, activeSide, the banner fields and the static timer.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class BattleScreen {

	FightCanvas gameCanvas;

	/**
	 * Static, so art loaded by one instance is reused by any later BattleScreen; startRound fills
	 * slot 0 and at most one opponent slot, indexed by opponentIconIndex.
	 */
	static Image[] fighterImages = new Image[5];
	static final Image[] fighterNameImages = new Image[5];
	Image powerBallImage, powerBallFlipImage, consoleImage, roundBannerImage, popIconImage;
	Image backgroundImage;

	int screenWidth, screenHeight;
	/**
	 * backgroundX and hudY are the draw origin of the background and HUD. consoleOffsetX is
	 * subtracted from energyFillPlayer to place the console image.
	 */
	int backgroundX, hudY, consoleOffsetX;

	/**
	 * Reset to the same values in the constructor. minBallX and maxBallX also clamp the player's
	 * x, so the player stays within [-15, 105].
	 */
	int ballStartX = 43;
	/**
	 * The left-moving power ball is dropped once its x falls below minBallX - 30, that is -45.
	 */
	int minBallX = -15; 
	/**
	 * The right-moving power ball is dropped once its x passes maxBallX + 50, that is 155.
	 */
	int maxBallX = 105;

	PlayerSprite playerFighter, opponentFighter;
	/**
	 * Static and shared by every instance; startRound cancels any earlier timer before scheduling
	 * a new one, so only one picks opponent moves at a time.
	 */
	static Timer opponentTimer;

	/**
	 * 1 while the player stands left of the opponent (player faces right), 2 while right of it. It
	 * selects the ball direction, the draw order and each sprite's flip flag.
	 */
	byte activeSide;
	/**
	 * Holds a sound index (3 or 4) after startRound and a taunt start row (0 or 3) once a round
	 * result is recorded.
	 */
	int tauntIndex;

	/**
	 * roundEnded stops the fight logic and freezes lastCheckpoint. nextRoundPending is raised a
	 * few seconds after a non-final round ends.
	 */
	boolean roundEnded, nextRoundPending;
	/**
	 * True while a text banner slides in and out; the fighters are not ticked and are held on
	 * their idle frame until it clears.
	 */
	boolean introPending;
	/**
	 * Set while the ball is in flight or after it hits; each one blocks the drawing branch for the
	 * other direction.
	 */
	boolean ballOnLeft, ballOnRight;
	/**
	 * Raised while the player is in special state 10 and cleared when the ball reaches the
	 * opponent.
	 */
	boolean attackPending;
	/**
	 * The counter rolls are made once and then reused until startRound clears this flag.
	 */
	boolean randomRolled;
	byte counterRoll;
	byte counterChoice;
	Font smallFont;
	/**
	 * timeLeft is read as whole seconds remaining; lastCheckpoint copies it every frame until the
	 * round ends, so the gap between the two measures the seconds since the end.
	 */
	long roundStartMillis, lastCheckpoint, timeLeft;
	long pauseStartMillis, pausedMillis;
	int roundCount = 0; 
	/**
	 * Round wins for the current match; two wins, or three rounds played, end the match.
	 */
	int playerWins, opponentWins; 
	int playerIconIndex = 0, opponentIconIndex;

	/**
	 * Health shown is 83 minus damage, since 83 is the bar width in pixels; a fighter is down once
	 * damage reaches 83.
	 */
	int playerDamage, opponentDamage;
	/**
	 * Energy bar widths in pixels, grown 8 at a time and capped at 84.
	 */
	int energyFillPlayer, energyFillOpponent;
	int hitX, lastHitX, savedPlayerX, savedOpponentX;
	int playerPosX, opponentPosX;

	/**
	 * Makes sure each finished round adds to the win counts and roundCount exactly once, although
	 * the end screen is repainted every frame.
	 */
	boolean roundResultRecorded;

	/**
	 * bannerY is the banner's top edge and starts at screenHeight, off the bottom. bannerStep
	 * counts the frames it holds in place.
	 */
	int bannerStep, bannerY;

	/**
	 * Taunts come in groups of three lines and are read from rows 0–2 or 3–5. Empty strings leave
	 * that line blank.
	 */
	public String[] winTaunts;
	public String[] loseTaunts;
	Random random;

	/**
	 * Takes its screen size from the canvas, so the canvas must already know its dimensions.
	 */
	public BattleScreen(FightCanvas battleCanvas) {
		roundCount = 0;
		winTaunts = new String[] { "   Bola tha na apun se", "   panga nahi leneka ", "", "   Teri vaat lag gaye ",
				"   na mamu", "", "   Bhai ne bola tha", "   dho dal toh meine", "   dho dala" };
		loseTaunts = new String[] { "   Agle bar milna mamu", "", "", "   Is baar haar gaya kyun",
				"   ki apne dimag mein ", "   chemical locha tha", "   Aaj apna naseeb kharab,",
				"   hai kisi aur din milna ", "" };
		ballStartX = 43;
		minBallX = -15;
		maxBallX = 105;
		gameCanvas = battleCanvas;
		screenWidth = battleCanvas.screenWidth;
		screenHeight = battleCanvas.screenHeight;
		random = new Random();
		// Only the small bold font is kept; it is used for the banners and the score box.
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	/**
	 * Resets everything one round needs. It builds the sprites only on the first call and keeps
	 * them for later rounds, while the win counts and roundCount stay as they are.
	 */
	public final void startRound() {
		playerIconIndex = 0;
		backgroundX = 0;
		hudY = 0;
		playerDamage = 0;
		opponentDamage = 0;
		energyFillPlayer = 0;
		energyFillOpponent = 0;
		consoleOffsetX = 0;
		randomRolled = false;
		introPending = true;
		// Starts the intro banner just below the visible area so paint can slide it up.
		bannerY = screenHeight;
		try {
			// The player sprite keeps the icon index it was built with. opponentIconIndex must be
			// set before the first call, because it picks the opponent's art and variant.
			if (playerFighter == null) {
				playerFighter = new PlayerSprite(this, playerIconIndex, true);
			}
			if (opponentFighter == null) {
				opponentFighter = new PlayerSprite(this, opponentIconIndex, false);
			}
			if (playerFighter != null && opponentFighter != null) {
				// A new round always starts with the player on the left, facing right.
				activeSide = 1;
				// backgroundX was just set to 0, so the player starts at x = -10. Every ground
				// test in paint compares posY with screenHeight - 10.
				playerFighter.posX = backgroundX - 10;
				playerFighter.posY = screenHeight - 10;
				playerFighter.state = 0;
				playerFighter.pendingAction = true;
				// Each opponent gets its own starting x (90, 104, 85 or 55), so sprites of
				// different widths stand a suitable gap from the player.
				if (1 == PlayerSprite.opponentIndex + 1) {
					opponentFighter.posX = 90;
					opponentFighter.posY = screenHeight - 10;
					opponentFighter.state = 0;
					opponentFighter.pendingAction = true;
					opponentFighter.variant = opponentIconIndex;
				} else if (2 == PlayerSprite.opponentIndex + 1) {

					opponentFighter.posX = 104;
					opponentFighter.posY = screenHeight - 10;
					opponentFighter.state = 0;
					opponentFighter.pendingAction = true;
					opponentFighter.variant = opponentIconIndex;
				} else if (3 == PlayerSprite.opponentIndex + 1) {

					opponentFighter.posX = 85;
					opponentFighter.posY = screenHeight - 10;
					opponentFighter.state = 0;
					opponentFighter.pendingAction = true;
					opponentFighter.variant = opponentIconIndex;
				} else if (4 == PlayerSprite.opponentIndex + 1) {

					opponentFighter.posX = 55;
					opponentFighter.posY = screenHeight - 10;
					opponentFighter.state = 0;
					opponentFighter.pendingAction = true;
					opponentFighter.variant = opponentIconIndex;
				}
				// Loads images only when slot 0 is empty, so only the opponent chosen on that
				// first load gets its picture; indexes 0 and any other value load nothing.
				if (fighterImages[0] == null) {
					fighterImages[0] = Image.createImage("/circuit.png");
					popIconImage = Image.createImage("/POP.png");
					switch (opponentIconIndex) {
					case 1:
						fighterImages[1] = Image.createImage("/badman.png");
						break;
					case 2:
						fighterImages[2] = Image.createImage("/dang.png");
						break;
					case 3:
						fighterImages[3] = Image.createImage("/mogambo.png");
						break;
					case 4:
						fighterImages[4] = Image.createImage("/gabbar.png");
						break;
					}
				}
				// Picks one of two looping sound tracks from the parity of the current second:
				// even selects index 4, odd selects index 3.
				tauntIndex = (int) (System.currentTimeMillis() / 1000L) % 2;
				if (tauntIndex == 0) {
					tauntIndex = 4;
				} else {
					tauntIndex = 3;
				}
				// A loop count of -1 makes the player repeat until it is stopped.
				gameCanvas.players[tauntIndex].setLoopCount(-1);
				gameCanvas.playSound(tauntIndex, 100);
					// The timer is static, so any timer left from an earlier round or instance is
					// cancelled before a new one starts.
					if (opponentTimer != null) {
						opponentTimer.cancel();
						opponentTimer = null;
					}
					opponentTimer = new Timer();
					// Once a second, an idle opponent standing on the ground picks a new action
					opponentTimer.schedule(new TimerTask() {

						public final void run() {
							if (opponentFighter.state == 0 && opponentFighter.posY == screenHeight - 10) {
								opponentFighter.pickMove();
							}
						}
					}, 0L, 1000L);
				// The round clock starts here; the pause fields and timeLeft are zeroed so no time
				// carries over from the last round.
				gameCanvas.resumeMode = false;
				roundResultRecorded = false;
				pausedMillis = 0L;
				pauseStartMillis = 0L;			
				timeLeft = 0L;
				roundStartMillis = System.currentTimeMillis();
			}
		} catch (Exception e1) {
			System.out.println("Exception in imgFightersArry[ ");
		}
	}

	/**
	 * Returns a value in [min, max): with min 0 and max 3 the result is 0, 1 or 2. It needs max >
	 * min, or the modulus divides by zero.
	 */
	private int randomInRange(int min, int max) {
		return Math.abs(random.nextInt()) % (max - min) + min;
	}

	/**
	 * Draws one frame and advances the fight by one step. startRound must already have run,
	 * because the code dereferences both sprites without a null check.
	 */
	public final void paint(Graphics g) {
		// Art is loaded on the first paint after either image is still missing; the background
		// depends on canvas.selectedVenue, and values outside 0–3 load none.
		if (backgroundImage == null || powerBallImage == null) {
			try {

				powerBallImage = Image.createImage("/cirpowball.png");

				powerBallFlipImage = Image.createImage("/cirpowball1.png");
				consoleImage = Image.createImage("/topconsole.png");
				switch (gameCanvas.selectedVenue) {
				case 0:
					backgroundImage = Image.createImage("/marindrivebg.png");
					break;
				case 1:
					backgroundImage = Image.createImage("/gatewaybg.png");
					break;
				case 2:
					backgroundImage = Image.createImage("/roofbg.png");
					break;
				case 3:
					backgroundImage = Image.createImage("/roadbg.png");
					break;
				default:
					break;
				}
			} catch (IOException eio) {
				eio.printStackTrace();
			}
		}
		g.drawImage(backgroundImage, backgroundX, hudY, Graphics.TOP | Graphics.LEFT);
		// energyFillPlayer and consoleOffsetX both start at 0, grow by 8 together and cap at 84
		// together, so this x stays 0.
		g.drawImage(consoleImage, energyFillPlayer - consoleOffsetX, hudY, Graphics.TOP | Graphics.LEFT);
		g.drawImage(FightCanvas.charIcons[0], energyFillPlayer - consoleOffsetX + 2, hudY, Graphics.TOP | Graphics.LEFT);
		// Icon slot opponentIndex + 1 matches the 1-based opponent numbers tested throughout this
		// method.
		g.drawImage(FightCanvas.charIcons[PlayerSprite.opponentIndex + 1], 154, hudY, Graphics.TOP | Graphics.LEFT);

		playerPosX = playerFighter.posX;
		opponentPosX = opponentFighter.posX;

		// The ball moves 7 px per frame in the facing direction from savedX and is drawn 50 px
		// ahead and 55 px above it. lastHitX records where it was, for the hit test below.
		if (playerFighter.specialActive && activeSide == 1) {
			if (playerFighter.savedX < maxBallX + 50 && !ballOnLeft) {
				g.drawImage(powerBallImage, playerFighter.savedX + 50, playerFighter.savedY - 55, Graphics.TOP | Graphics.LEFT);
				ballOnRight = true;
				lastHitX = playerFighter.savedX;
				playerFighter.savedX += 7;
			} else if (playerFighter.savedX > maxBallX + 50) {
				playerFighter.specialActive = false;
				ballOnRight = false;
			}
		} else if (playerFighter.specialActive && activeSide == 2) {
			// Mirror of the right-moving case: the flipped image is drawn 15 px ahead and the ball
			// is dropped once savedX is below -45.
			if (playerFighter.savedX > minBallX - 30 && !ballOnRight) {
				g.drawImage(powerBallFlipImage, playerFighter.savedX + 15, playerFighter.savedY - 55, Graphics.TOP | Graphics.LEFT);
				ballOnLeft = true;
				lastHitX = playerFighter.savedX;
				playerFighter.savedX -= 7;
			} else if (playerFighter.savedX < minBallX - 30) {
				playerFighter.specialActive = false;
				ballOnLeft = false;
			}
		}

		// The ball has reached the opponent when lastHitX crosses canvas.lastOpponentX plus an
		// offset for each opponent. Example for opponent 1 facing right: lastHitX 80 against
		// lastOpponentX 70 is a hit.
		if (attackPending) {
			if (1 == PlayerSprite.opponentIndex + 1) {
				if (activeSide == 1 && lastHitX > gameCanvas.lastOpponentX) {
					ballOnLeft = true;
					// On a hit the ball is pushed to 165, past the 155 limit, so the next frame
					// ends the special. dodgeRight alone makes the damage step further down apply
					// the hit.
					playerFighter.savedX = maxBallX + 60;
					playerFighter.dodgeLeft = false;
					playerFighter.dodgeRight = true;
					attackPending = false;
				} else if (activeSide == 2 && lastHitX < gameCanvas.lastOpponentX) {
					ballOnRight = true;
					playerFighter.savedX = minBallX - 40;
					playerFighter.dodgeLeft = false;
					playerFighter.dodgeRight = true;
					attackPending = false;
				}
			} else if (2 == PlayerSprite.opponentIndex + 1) {
				// Opponent 2 is hit 40 px early when the ball moves right and up to 20 px late
				// when it moves left.
				if (activeSide == 1 && lastHitX + 40 > gameCanvas.lastOpponentX) {
					ballOnLeft = true;
					playerFighter.savedX = maxBallX + 60;
					playerFighter.dodgeLeft = false;
					playerFighter.dodgeRight = true;
					attackPending = false;
				} else if (activeSide == 2 && lastHitX < gameCanvas.lastOpponentX + 20) {
					ballOnRight = true;
					playerFighter.savedX = minBallX - 40;
					playerFighter.dodgeLeft = false;
					playerFighter.dodgeRight = true;
					attackPending = false;
				}
			} else if (3 == PlayerSprite.opponentIndex + 1) {
				if (activeSide == 1 && lastHitX + 10 > gameCanvas.lastOpponentX) {
					ballOnLeft = true;
					playerFighter.savedX = maxBallX + 60;
					playerFighter.dodgeLeft = false;
					playerFighter.dodgeRight = true;
					attackPending = false;
				} else if (activeSide == 2 && lastHitX < gameCanvas.lastOpponentX + 45) {
					ballOnRight = true;
					playerFighter.savedX = minBallX - 40;
					playerFighter.dodgeLeft = false;
					playerFighter.dodgeRight = true;
					attackPending = false;
				}
			} else if (4 == PlayerSprite.opponentIndex + 1) {
				if (activeSide == 1 && lastHitX > gameCanvas.lastOpponentX + 30) {
					ballOnLeft = true;
					playerFighter.savedX = maxBallX + 60;
					playerFighter.dodgeLeft = false;
					playerFighter.dodgeRight = true;
					attackPending = false;
				} else if (activeSide == 2 && lastHitX < gameCanvas.lastOpponentX + 20) {
					ballOnRight = true;
					playerFighter.savedX = minBallX - 40;
					playerFighter.dodgeLeft = false;
					playerFighter.dodgeRight = true;
					attackPending = false;
				}
			}
		}

		g.drawImage(fighterNameImages[playerIconIndex], 5, 30, Graphics.TOP | Graphics.LEFT);
		g.drawImage(fighterNameImages[opponentIconIndex], 120, 28, Graphics.TOP | Graphics.LEFT);
		// Color bands by remaining health h: h < 22 is red, 22–60 orange and above 60 green; later
		// setColor calls override earlier ones. Example: damage 30 gives h 53, so orange.
		if (83 - playerDamage > 0) {
			if (83 - playerDamage < 22) {
				g.setColor(255, 0, 0);
			}
			if (83 - playerDamage > 21) {
				g.setColor(255, 128, 0);
			}
			if (83 - playerDamage > 60) {
				g.setColor(0, 255, 0);
			}
			g.fillRect(28, 15, 83, 4);
			g.setColor(255, 255, 255);
			// The lost part is painted white from the right end. With damage 30 this fills x 81 to
			// 110.
			g.fillRect(28 + (83 - playerDamage), 15, playerDamage, 4);
		} else {
			g.setColor(255, 255, 255);
			g.fillRect(28, 15, 83, 4);
		}
		if (83 - opponentDamage > 0) {
			if (83 - opponentDamage < 22) {
				g.setColor(255, 0, 0);
			}
			if (83 - opponentDamage > 21) {
				g.setColor(255, 128, 0);
			}
			if (83 - opponentDamage > 60) {
				g.setColor(0, 255, 0);
			}
			g.fillRect(66, 1, 83, 4);
			g.setColor(255, 255, 255);
			g.fillRect(66 + (83 - opponentDamage), 1, opponentDamage, 4);
		} else {
			g.setColor(255, 255, 255);
			g.fillRect(66, 1, 83, 4);
		}
		g.setColor(255, 255, 255);
		g.fillRect(28, 22, 83, 4);
		// After 15 s without a special the energy bar is drawn full. Otherwise it grows by 8 px at
		// most once per second, and lastAttackTime is reused as that refill clock.
		if (System.currentTimeMillis() - playerFighter.lastSpecialTime > 15000L) {
			g.setColor(255, 0, 128);
			g.fillRect(28, 22, 83, 4);
		} else {
			if (System.currentTimeMillis() - playerFighter.lastAttackTime > 1000L) {
				playerFighter.lastAttackTime = System.currentTimeMillis();
				energyFillPlayer += 8;
				consoleOffsetX += 8;
				// Capping at 84 keeps the bar from drawing past its 83 px track by more than one
				// pixel.
				if (energyFillPlayer > 83) {
					energyFillPlayer = 84;
				}
				if (consoleOffsetX > 83) {
					consoleOffsetX = 84;
				}
			}
			g.setColor(255, 0, 128);
			g.fillRect(28, 22, energyFillPlayer, 4);
		}
		g.setColor(255, 255, 255);
		g.fillRect(66, 7, 83, 4);
		if (System.currentTimeMillis() - opponentFighter.lastSpecialTime > 15000L) {
			g.setColor(255, 0, 128);
			g.fillRect(66, 7, 83, 4);
		} else {
			if (System.currentTimeMillis() - opponentFighter.lastAttackTime > 1000L) {
				opponentFighter.lastAttackTime = System.currentTimeMillis();
				energyFillOpponent += 8;
				if (energyFillOpponent > 83) {
					energyFillOpponent = 84;
				}
			}
			g.setColor(255, 0, 128);
			g.fillRect(66, 7, energyFillOpponent, 4);
		}
		g.setColor(255, 0, 0);
		// A negative timeLeft is shown as 0. Once the round has ended, lastCheckpoint is no longer
		// updated, so it keeps the time the round stopped at.
		if (!roundEnded) {
			lastCheckpoint = timeLeft;
			if (timeLeft < 0L) {
				g.drawString("0", screenWidth / 2, 30, Graphics.TOP | Graphics.HCENTER);
			} else {
				g.drawString("" + timeLeft, screenWidth / 2,
						30, Graphics.TOP | Graphics.HCENTER);
			}
		} else if (roundEnded) {
			g.drawString("0", screenWidth / 2, 30, Graphics.TOP | Graphics.HCENTER);
		}
		// The fight runs only while no round-end condition holds; otherwise control goes to the
		// end-of-round branch below.
		if (!roundEnded && timeLeft > 0L && 83 - playerDamage > 0 && 83 - opponentDamage > 0) {
			if (playerFighter.posX > maxBallX) {
				playerFighter.posX = maxBallX;
			}
			if (playerFighter.posX < minBallX) {
				playerFighter.posX = minBallX;
			}
			// Facing is only re-evaluated while both fighters stand on the ground, so a jump keeps
			// the old side. Example for opponent 3: player 100 against opponent 60 gives 100 > 90,
			// so side 2.
			if (1 == PlayerSprite.opponentIndex + 1) {
				if (playerFighter.posX + 12 > opponentFighter.posX && playerFighter.posY == screenHeight - 10
						&& opponentFighter.posY == screenHeight - 10) {
					activeSide = 2;
				} else if (playerFighter.posX < opponentFighter.posX && playerFighter.posY == screenHeight - 10
						&& opponentFighter.posY == screenHeight - 10) {
					activeSide = 1;
				}
			} else if (2 == PlayerSprite.opponentIndex + 1) {
				if (playerFighter.posX + 15 > opponentFighter.posX && playerFighter.posY == screenHeight - 10
						&& opponentFighter.posY == screenHeight - 10) {
					activeSide = 2;
				} else if (playerFighter.posX < opponentFighter.posX && playerFighter.posY == screenHeight - 10
						&& opponentFighter.posY == screenHeight - 10) {
					activeSide = 1;
				}
			} else if (3 == PlayerSprite.opponentIndex + 1) {
				if (playerFighter.posX > opponentFighter.posX + 30 && playerFighter.posY == screenHeight - 10
						&& opponentFighter.posY == screenHeight - 10) {
					activeSide = 2;
				} else if (playerFighter.posX < opponentFighter.posX + 30 && playerFighter.posY == screenHeight - 10
						&& opponentFighter.posY == screenHeight - 10) {
					activeSide = 1;
				}
			} else if (4 == PlayerSprite.opponentIndex + 1) {
				if (playerFighter.posX > opponentFighter.posX + 30 && playerFighter.posY == screenHeight - 10
						&& opponentFighter.posY == screenHeight - 10) {
					activeSide = 2;
				} else if (playerFighter.posX < opponentFighter.posX && playerFighter.posY == screenHeight - 10
						&& opponentFighter.posY == screenHeight - 10) {
					activeSide = 1;
				}
			}
			// Draw order: an opponent with stateChanged set is handled after the player, so it is
			// drawn on top; otherwise it is handled first and drawn under the player.
			if (activeSide == 2) {
				
				if (!opponentFighter.stateChanged) {
					if (!introPending) {
						opponentFighter.tick();
					}
					// States 6–9 are normal attacks and get a contact test. In state 10, the
					// special, both x positions are saved before checkSpecialHit runs.
					if (opponentFighter.state == 6 || opponentFighter.state == 7 || opponentFighter.state == 8
							|| opponentFighter.state == 9) {
						opponentFighter.checkAttack(opponentFighter.state, playerFighter.state, opponentFighter.posY,
								playerFighter.posY);
					} else if (opponentFighter.state == 10) {
						savedOpponentX = opponentFighter.posX;
						savedPlayerX = playerFighter.posX;
						opponentFighter.checkSpecialHit();
					}
					// The attacker's dodge flags report a landed hit: dodgeLeft alone sends the
					// victim into reaction state 11, dodgeRight alone into 12. Damage is half of
					// attackOffset, so an offset of 10 costs 5 health. Clearing both flags makes
					// each hit count once.
					if (opponentFighter.dodgeLeft && !opponentFighter.dodgeRight) {
						opponentFighter.dodgeLeft = false;
						opponentFighter.dodgeRight = false;
						playerDamage += opponentFighter.attackOffset / 2;
						playerFighter.state = 11;
						playerFighter.frame = PlayerSprite.stateFrames[11][0];
						playerFighter.frameStep = 0;
					} else if (!opponentFighter.dodgeLeft && opponentFighter.dodgeRight) {
						opponentFighter.dodgeLeft = false;
						opponentFighter.dodgeRight = false;
						playerDamage += opponentFighter.attackOffset / 2;
						playerFighter.state = 12;
						playerFighter.frame = PlayerSprite.stateFrames[12][0];
						playerFighter.frameStep = 0;
					}
					// The last argument is the flip flag; on side 2 the opponent is drawn
					// unflipped and the player flipped, and side 1 uses the reverse.
					opponentFighter.draw(g, opponentFighter.posX, opponentFighter.posY, false);
				}
				if (!introPending) {
					playerFighter.tick();
				}
				if (playerFighter.state == 6 || playerFighter.state == 7 || playerFighter.state == 8
						|| playerFighter.state == 9) {
					// stateMode below 2 means a plain contact test. In mode 2 the opponent may
					// first switch into a counter state.
					if (PlayerSprite.stateMode < 2) {
						playerFighter.checkAttack(playerFighter.state, opponentFighter.state, playerFighter.posY,
								opponentFighter.posY);
					} else if (PlayerSprite.stateMode == 2) {
						// In this mode the opponent may randomly react to the player's attack
						if (!randomRolled) {
							// counterRoll below 2, two results out of three, allows a counter.
							// counterChoice picks the entry in counterStates.
							counterRoll = (byte) randomInRange(0, 3);
							counterChoice = (byte) randomInRange(0, 3);
							randomRolled = true;
						}
						if (counterRoll < 2) {
							// The counter only fires while hitX lies between moveWindow - 7 and
							// hitWindow inclusive. The opponent's state is replaced before
							// checkAttack, so the test sees the counter state.
							if (hitX < playerFighter.hitWindow + 1 && hitX > playerFighter.moveWindow - 8) {
								opponentFighter.state = opponentFighter.counterStates[counterChoice];
							}
							playerFighter.checkAttack(playerFighter.state, opponentFighter.state, playerFighter.posY,
									opponentFighter.posY);
						} else {
							playerFighter.checkAttack(playerFighter.state, opponentFighter.state, playerFighter.posY,
									opponentFighter.posY);
						}
					}
				} else if (playerFighter.state == 10) {
					// The special's ball travel and hit test are handled at the top of paint on
					// the next frame.
					attackPending = true;
				}
				// Same hit resolution as for the opponent, with the roles swapped, so the player's
				// landed hits add to opponentDamage.
				if (playerFighter.dodgeLeft && !playerFighter.dodgeRight) {
					playerFighter.dodgeLeft = false;
					playerFighter.dodgeRight = false;
					opponentDamage += playerFighter.attackOffset / 2;
					opponentFighter.state = 11;
					opponentFighter.frame = PlayerSprite.stateFrames[11][0];
					opponentFighter.frameStep = 0;
				} else if (!playerFighter.dodgeLeft && playerFighter.dodgeRight) {
					playerFighter.dodgeLeft = false;
					playerFighter.dodgeRight = false;
					opponentDamage += playerFighter.attackOffset / 2;
					opponentFighter.state = 12;
					opponentFighter.frame = PlayerSprite.stateFrames[12][0];
					opponentFighter.frameStep = 0;
				}
				playerFighter.draw(g, playerFighter.posX, playerFighter.posY, true);
				// In this order the opponent is resolved and drawn after the player, so it appears
				// in front.
				if (opponentFighter.stateChanged) {
					if (!introPending) {
						opponentFighter.tick();
					}
					if (opponentFighter.state == 6 || opponentFighter.state == 7 || opponentFighter.state == 8
							|| opponentFighter.state == 9) {
						opponentFighter.checkAttack(opponentFighter.state, playerFighter.state, opponentFighter.posY,
								playerFighter.posY);
					} else if (opponentFighter.state == 10) {
						savedOpponentX = opponentFighter.posX;
						savedPlayerX = playerFighter.posX;
						opponentFighter.checkSpecialHit();
					}
					if (opponentFighter.dodgeLeft && !opponentFighter.dodgeRight) {
						opponentFighter.dodgeLeft = false;
						opponentFighter.dodgeRight = false;
						playerDamage += opponentFighter.attackOffset / 2;
						playerFighter.state = 11;
						playerFighter.frame = PlayerSprite.stateFrames[11][0];
						playerFighter.frameStep = 0;
					} else if (!opponentFighter.dodgeLeft && opponentFighter.dodgeRight) {
						opponentFighter.dodgeLeft = false;
						opponentFighter.dodgeRight = false;
						playerDamage += opponentFighter.attackOffset / 2;
						playerFighter.state = 12;
						playerFighter.frame = PlayerSprite.stateFrames[12][0];
						playerFighter.frameStep = 0;
					}
					opponentFighter.draw(g, opponentFighter.posX, opponentFighter.posY, false);
					if (!introPending) {
						playerFighter.tick();
					}
				}
			} else if (activeSide == 1) {
				
				// Side 1 repeats the side 2 sequence with the flip flags reversed. The player is
				// ticked inside whichever opponent block runs.
				if (!opponentFighter.stateChanged) {
					if (!introPending) {
						opponentFighter.tick();
					}
					if (opponentFighter.state == 6 || opponentFighter.state == 7 || opponentFighter.state == 8
							|| opponentFighter.state == 9) {
						opponentFighter.checkAttack(opponentFighter.state, playerFighter.state, opponentFighter.posY,
								playerFighter.posY);
					} else if (opponentFighter.state == 10) {
						savedOpponentX = opponentFighter.posX;
						savedPlayerX = playerFighter.posX;
						opponentFighter.checkSpecialHit();
					}
					if (opponentFighter.dodgeLeft && !opponentFighter.dodgeRight) {
						opponentFighter.dodgeLeft = false;
						opponentFighter.dodgeRight = false;
						playerDamage += opponentFighter.attackOffset / 2;
						playerFighter.state = 11;
						playerFighter.frame = PlayerSprite.stateFrames[11][0];
						playerFighter.frameStep = 0;
					} else if (!opponentFighter.dodgeLeft && opponentFighter.dodgeRight) {
						opponentFighter.dodgeLeft = false;
						opponentFighter.dodgeRight = false;
						playerDamage += opponentFighter.attackOffset / 2;
						playerFighter.state = 12;
						playerFighter.frame = PlayerSprite.stateFrames[12][0];
						playerFighter.frameStep = 0;
					}
					opponentFighter.draw(g, opponentFighter.posX, opponentFighter.posY, true);
					if (!introPending) {
						playerFighter.tick();
					}
				}
				if (playerFighter.state == 6 || playerFighter.state == 7 || playerFighter.state == 8
						|| playerFighter.state == 9) {
					
					if (PlayerSprite.stateMode < 2) {
						playerFighter.checkAttack(playerFighter.state, opponentFighter.state, playerFighter.posY,
								opponentFighter.posY);
					} else if (PlayerSprite.stateMode == 2) {
						if (!randomRolled) {
							counterRoll = (byte) randomInRange(0, 3);
							// On this side the counter choice is drawn from 0–5, not 0–2.
							counterChoice = (byte) randomInRange(0, 6);
							randomRolled = true;
						}
						
						if (counterRoll < 2) {
							if (hitX < playerFighter.hitWindow + 1 && hitX > playerFighter.moveWindow - 8) {
								opponentFighter.state = opponentFighter.counterStates[counterChoice];
							}
							playerFighter.checkAttack(playerFighter.state, opponentFighter.state, playerFighter.posY,
									opponentFighter.posY);
						} else {
							playerFighter.checkAttack(playerFighter.state, opponentFighter.state, playerFighter.posY,
									opponentFighter.posY);
						}
					}
				} else if (playerFighter.state == 10) {
					attackPending = true;
				}
				if (playerFighter.dodgeLeft && !playerFighter.dodgeRight) {
					playerFighter.dodgeLeft = false;
					playerFighter.dodgeRight = false;
					opponentDamage += playerFighter.attackOffset / 2;
					opponentFighter.state = 11;
					opponentFighter.frame = PlayerSprite.stateFrames[11][0];
					opponentFighter.frameStep = 0;
				} else if (!playerFighter.dodgeLeft && playerFighter.dodgeRight) {
					playerFighter.dodgeLeft = false;
					playerFighter.dodgeRight = false;
					opponentDamage += playerFighter.attackOffset / 2;
					opponentFighter.state = 12;
					opponentFighter.frame = PlayerSprite.stateFrames[12][0];
					opponentFighter.frameStep = 0;
				}
				playerFighter.draw(g, playerFighter.posX, playerFighter.posY, false);
				if (opponentFighter.stateChanged) {
					if (!introPending) {
						opponentFighter.tick();
					}
					if (opponentFighter.state == 6 || opponentFighter.state == 7 || opponentFighter.state == 8
							|| opponentFighter.state == 9) {
						opponentFighter.checkAttack(opponentFighter.state, playerFighter.state, opponentFighter.posY,
								playerFighter.posY);
					} else if (opponentFighter.state == 10) {
						savedOpponentX = opponentFighter.posX;
						savedPlayerX = playerFighter.posX;
						opponentFighter.checkSpecialHit();
					}
					if (opponentFighter.dodgeLeft && !opponentFighter.dodgeRight) {
						opponentFighter.dodgeLeft = false;
						opponentFighter.dodgeRight = false;
						playerDamage += opponentFighter.attackOffset / 2;
						playerFighter.state = 11;
						playerFighter.frame = PlayerSprite.stateFrames[11][0];
						playerFighter.frameStep = 0;
					} else if (!opponentFighter.dodgeLeft && opponentFighter.dodgeRight) {
						opponentFighter.dodgeLeft = false;
						opponentFighter.dodgeRight = false;
						playerDamage += opponentFighter.attackOffset / 2;
						playerFighter.state = 12;
						playerFighter.frame = PlayerSprite.stateFrames[12][0];
						playerFighter.frameStep = 0;
					}
					opponentFighter.draw(g, opponentFighter.posX, opponentFighter.posY, true);
					if (!introPending) {
						playerFighter.tick();
					}
				}
			}
			// While the banner shows, both fighters are reset each frame to the first idle frame
			// whether or not a digit key is held, so the tick calls skipped above leave them
			// standing still.
			if (introPending) {
				if (!gameCanvas.digit1Pressed && !gameCanvas.digit2Pressed && !gameCanvas.digit3Pressed
						&& !gameCanvas.digit4Pressed && !gameCanvas.digit5Pressed && !gameCanvas.digit6Pressed
						&& !gameCanvas.digit7Pressed && !gameCanvas.digit8Pressed && !gameCanvas.digit9Pressed
						&& !gameCanvas.digit0Pressed) {
					if (!gameCanvas.digit1Pressed || !gameCanvas.digit2Pressed || !gameCanvas.digit3Pressed
							|| !gameCanvas.digit4Pressed || !gameCanvas.digit5Pressed || !gameCanvas.digit6Pressed
							|| !gameCanvas.digit7Pressed || !gameCanvas.digit8Pressed || !gameCanvas.digit9Pressed
							|| !gameCanvas.digit0Pressed) {
						playerFighter.state = 0;
						playerFighter.frame = PlayerSprite.stateFrames[playerFighter.state][0];
						playerFighter.frameStep = 0;
						opponentFighter.frame = PlayerSprite.stateFrames[0][0];
						opponentFighter.frameStep = 0;
					}
				} else {
					playerFighter.state = 0;
					playerFighter.frame = PlayerSprite.stateFrames[playerFighter.state][0];
					playerFighter.frameStep = 0;
					opponentFighter.frame = PlayerSprite.stateFrames[0][0];
					opponentFighter.frameStep = 0;
				}
				// The intro text box is 60 px tall, with the opponent's lines at 2, 15 and 30 px
				// below its top and 32 px from the left, past the icon.
				g.setColor(0);
				g.fillRect(0, bannerY, screenWidth, 60);
				g.setFont(smallFont);
				g.setColor(255, 255, 255);
				g.drawImage(popIconImage, 2, bannerY + 2, Graphics.TOP | Graphics.LEFT);
				if (1 == PlayerSprite.opponentIndex + 1) {
					g.drawString("   Mamu, Apun se panga", 32, bannerY + 2, Graphics.TOP | Graphics.LEFT);
					g.drawString("   nahi lene ka. Apun", 32, bannerY + 15, Graphics.TOP | Graphics.LEFT);
					g.drawString("   idhar ka king hai", 32, bannerY + 30, Graphics.TOP | Graphics.LEFT);
				} else if (2 == PlayerSprite.opponentIndex + 1) {
					g.drawString("   Bhai bola ki 206 type", 32, bannerY + 2, Graphics.TOP | Graphics.LEFT);
					g.drawString("   ki haddi hai, todate", 32, bannerY + 15, Graphics.TOP | Graphics.LEFT);
					g.drawString("   time sochunga nahi", 32, bannerY + 30, Graphics.TOP | Graphics.LEFT);
				} else if (3 == PlayerSprite.opponentIndex + 1) {
					g.drawString("   Mocambo ko marega", 32, bannerY + 2, Graphics.TOP | Graphics.LEFT);
					g.drawString("   tabhi Arshad khush", 32, bannerY + 15, Graphics.TOP | Graphics.LEFT);
					g.drawString("   hoyega ", 32, bannerY + 30, Graphics.TOP | Graphics.LEFT);
				} else if (4 == PlayerSprite.opponentIndex + 1) {
					g.drawString("   Yeh haath mujhe", 32, bannerY + 2, Graphics.TOP | Graphics.LEFT);
					g.drawString("   de de Gabbur", 32, bannerY + 15, Graphics.TOP | Graphics.LEFT);
				}
				// The banner rises 2 px per frame to 45 px above the bottom, holds for 24 frames,
				// then sinks 2 px per frame; once fully off-screen it ends the intro and resets
				// bannerStep for the next banner.
				if (bannerStep < 24) {
					if (bannerY > screenHeight - 45) {
						bannerY -= 2;
					} else {
						bannerY = screenHeight - 45;
						bannerStep++;
					}
				} else if (bannerY < screenHeight) {
					bannerY += 2;
				} else {
					bannerY = screenHeight;
					bannerStep = 0;
					introPending = false;
				}
			}
		} else if (timeLeft <= 0L && 83 - playerDamage == 83 - opponentDamage
				|| timeLeft <= 0L || 83 - playerDamage <= 0
				|| 83 - opponentDamage <= 0) {
			// A level health bar counts as a loss for the player: one extra point of damage breaks
			// the tie. Example: 40 and 40 become 39 against 40.
			if (83 - playerDamage == 83 - opponentDamage) {
				playerDamage++;
			}
			// Clearing resumeMode on every end frame keeps the canvas out of resume mode while
			// results are shown.
			roundEnded = true;
			gameCanvas.resumeMode = false;
			// Drawn while the match may still go on; roundCount is raised further down, so the
			// first end frame tests the count from before this round.
			if (playerWins < 2 && roundCount < 3) {
				g.setColor(0);
				g.fillRect(screenWidth / 3 - 10, screenHeight / 3, 94, screenHeight / 8);
				g.fillRect(screenWidth / 3 - 10, screenHeight / 3 + screenHeight / 8, 94, screenHeight / 8);
				g.setFont(smallFont);
				g.setColor(255, 255, 255);
				g.drawString("NEXT ROUND", 5 + screenWidth / 3, 8 + screenHeight / 3 + screenHeight / 8, Graphics.TOP | Graphics.LEFT);
				// The loser is posed on the ground in reaction frame stateFrames[12][2] and the
				// winner idles; facing still follows activeSide.
				if (83 - opponentDamage > 0 && 83 - opponentDamage >= 83 - playerDamage
						&& 83 - opponentDamage != 83 - playerDamage) {
					playerFighter.posY = screenHeight - 10;
					playerFighter.state = 12;
					playerFighter.frame = PlayerSprite.stateFrames[12][2];
					if (activeSide % 2 == 1) {
						playerFighter.draw(g, playerFighter.posX, playerFighter.posY, false);
					} else if (activeSide % 2 == 0) {
						playerFighter.draw(g, playerFighter.posX, playerFighter.posY, true);
					}
					opponentFighter.posY = screenHeight - 10;
					opponentFighter.state = 0;
					opponentFighter.frame = PlayerSprite.stateFrames[0][0];
					if (activeSide % 2 == 1) {
						opponentFighter.draw(g, opponentFighter.posX, opponentFighter.posY, true);
					} else if (activeSide % 2 == 0) {
						opponentFighter.draw(g, opponentFighter.posX, opponentFighter.posY, false);
					}
				} else {
					opponentFighter.posY = screenHeight - 10;
					opponentFighter.state = 12;
					opponentFighter.frame = PlayerSprite.stateFrames[12][2];
					if (activeSide % 2 == 1) {
						opponentFighter.draw(g, opponentFighter.posX, opponentFighter.posY, true);
					} else if (activeSide % 2 == 0) {
						opponentFighter.draw(g, opponentFighter.posX, opponentFighter.posY, false);
					}
					playerFighter.posY = screenHeight - 10;
					playerFighter.state = 0;
					playerFighter.frame = PlayerSprite.stateFrames[0][0];
					if (activeSide % 2 == 1) {
						playerFighter.draw(g, playerFighter.posX, playerFighter.posY, false);
					} else if (activeSide % 2 == 0) {
						playerFighter.draw(g, playerFighter.posX, playerFighter.posY, true);
					}
				}
				// This block runs once per round. The opponent wins only with more remaining
				// health and either a downed player or more health than the player; every other
				// case counts for the player.
				if (!roundResultRecorded) {
					roundResultRecorded = true;
					roundCount++;
					// tauntIndex becomes 0 or 3, the first of three taunt lines.
					if (83 - opponentDamage > 0 && 83 - opponentDamage >= 83 - playerDamage
							&& 83 - playerDamage != 83 - opponentDamage) {
						if (83 - playerDamage <= 0 || 83 - playerDamage < 83 - opponentDamage) {
							opponentWins++;
							tauntIndex = randomInRange(0, 2) * 3;
						}
					} else {
						playerWins++;
						tauntIndex = randomInRange(0, 2) * 3;
					}
					// A round that does not end the match stops the fight loops and plays sound 1
					// once. A deciding round raises introPending to show the taunt banner and
					// plays sound 1 if the player took two wins, or sound 2 if the opponent did.
					if (roundCount != 3 && playerWins != 2 && opponentWins != 2) {
						gameCanvas.stopSound(3);
						gameCanvas.stopSound(4);
						gameCanvas.players[1].setLoopCount(1);
						gameCanvas.playSound(1, 100);
					} else {
						introPending = true;
						if (playerWins == 2) {
							gameCanvas.stopSound(0);
							gameCanvas.stopSound(1);
							gameCanvas.stopSound(2);
							gameCanvas.stopSound(3);
							gameCanvas.stopSound(4);
							gameCanvas.players[1].setLoopCount(1);
							gameCanvas.playSound(1, 100);
						}
						if (opponentWins == 2) {
							gameCanvas.stopSound(4);
							gameCanvas.stopSound(3);
							gameCanvas.stopSound(1);
							gameCanvas.stopSound(2);
							gameCanvas.stopSound(0);
							gameCanvas.players[2].setLoopCount(1);
							gameCanvas.playSound(2, 100);
						}
					}
				}
				g.drawString(playerWins + "  :  " + opponentWins,
						20 + screenWidth / 3, 10 + screenHeight / 3, Graphics.TOP | Graphics.LEFT);
				// Raises the next-round flag 5 seconds after the end, measured from
				// lastCheckpoint. Example: ended at 20 s, flagged once timeLeft reaches 15; a
				// round that ended at 0 waits until -5.
				if (playerWins != 2 && roundCount <= 3 && opponentWins != 2
						&& (timeLeft > 0L && lastCheckpoint - timeLeft >= 5L
								|| timeLeft <= -5L)) {
					nextRoundPending = true;
				}
			}
			// Match result screen: player won the match, or lost it
			if (83 - playerDamage > 0 && 83 - playerDamage >= 83 - opponentDamage
					|| (playerWins >= 2 || roundCount != 3) && (playerWins != 0 || roundCount < 2)) {
				// Match won: the player has two wins and the opponent's health is not above the
				// player's. Without both, this branch draws nothing.
				if ((83 - opponentDamage <= 0 || 83 - opponentDamage < 83 - playerDamage
						|| 83 - opponentDamage == 83 - playerDamage) && playerWins == 2) {
					roundEnded = true;
					g.setColor(0);
					g.fillRect(screenWidth / 3 - 10, screenHeight / 3, 94, screenHeight / 8);
					g.fillRect(screenWidth / 3 - 10, screenHeight / 3 + screenHeight / 8, 94, screenHeight / 8);
					g.setFont(smallFont);
					g.setColor(255, 255, 255);
					g.drawString(playerWins + "  :  " + opponentWins,
							20 + screenWidth / 3, 10 + screenHeight / 3, Graphics.TOP | Graphics.LEFT);
					// The 8 px clip shows one strip of roundBannerImage: drawn at y 100 here it
					// shows image rows 0–7, and drawn at y 91 on the loss screen rows 9–16.
					g.setClip(50, 100, 90, 8);
					g.drawImage(roundBannerImage, 52, 100, Graphics.TOP | Graphics.LEFT);
					opponentFighter.posY = screenHeight - 10;
					opponentFighter.state = 12;
					opponentFighter.frame = PlayerSprite.stateFrames[12][2];
					if (activeSide % 2 == 1) {
						opponentFighter.draw(g, opponentFighter.posX, opponentFighter.posY, true);
					} else if (activeSide % 2 == 0) {
						opponentFighter.draw(g, opponentFighter.posX, opponentFighter.posY, false);
					}
					playerFighter.posY = screenHeight - 10;
					playerFighter.state = 0;
					playerFighter.frame = PlayerSprite.stateFrames[0][0];
					if (activeSide % 2 == 1) {
						playerFighter.draw(g, playerFighter.posX, playerFighter.posY, false);
					} else if (activeSide % 2 == 0) {
						playerFighter.draw(g, playerFighter.posX, playerFighter.posY, true);
					}
					// The result stays for 10 seconds after the end, or until timeLeft reaches
					// -15, before the match is reset.
					if (timeLeft > 0L && lastCheckpoint - timeLeft >= 10L
							|| timeLeft <= -15L) {
						playerWins = 0;
						opponentWins = 0;
						nextRoundPending = false;
						roundEnded = false;
						// Marks the beaten opponent in ScoreStore.scores at slot opponentIconIndex
						// - 1, so opponent 2 sets slot 1; index 4 is not recorded.
						if (opponentIconIndex != 4) {
							ScoreStore.scores[opponentIconIndex - 1] = 1;
						}
						gameCanvas.stopSound(0);
						gameCanvas.stopSound(1);
						gameCanvas.stopSound(2);
						gameCanvas.stopSound(3);
						gameCanvas.stopSound(4);
						gameCanvas.players[0].setLoopCount(-1);
						gameCanvas.playSound(0, 100);
						// State 1 hands control to the canvas's next screen with sound 0 looping.
						// Cancelling the timer stops opponent moves from running in the
						// background.
						gameCanvas.state = 1;
						opponentTimer.cancel();
					}
				}
			} else {
				// Loss screen, reached when the player trails and the match is lost. Example:
				// playerWins 0 after round 2 with the player trailing lands here.
				roundEnded = true;
				g.setColor(0);
				g.fillRect(screenWidth / 3 - 10, screenHeight / 3, 94, screenHeight / 8);
				g.fillRect(screenWidth / 3 - 10, screenHeight / 3 + screenHeight / 8, 94, screenHeight / 8);
				g.setFont(smallFont);
				g.setColor(255, 255, 255);
				g.drawString(playerWins + "  :  " + opponentWins,
						20 + screenWidth / 3, 10 + screenHeight / 3, Graphics.TOP | Graphics.LEFT);
				g.setClip(50, 100, 90, 8);
				g.drawImage(roundBannerImage, 52, 91, Graphics.TOP | Graphics.LEFT);
				playerFighter.posY = screenHeight - 10;
				playerFighter.state = 12;
				playerFighter.frame = PlayerSprite.stateFrames[12][2];
				if (activeSide % 2 == 1) {
					playerFighter.draw(g, playerFighter.posX, playerFighter.posY, false);
				} else if (activeSide % 2 == 0) {
					playerFighter.draw(g, playerFighter.posX, playerFighter.posY, true);
				}
				opponentFighter.posY = screenHeight - 10;
				opponentFighter.state = 0;
				opponentFighter.frame = PlayerSprite.stateFrames[0][0];
				if (activeSide % 2 == 1) {
					opponentFighter.draw(g, opponentFighter.posX, opponentFighter.posY, true);
				} else if (activeSide % 2 == 0) {
					opponentFighter.draw(g, opponentFighter.posX, opponentFighter.posY, false);
				}
				// Same 10 s or -15 delay as the win screen; no score is recorded on a loss.
				if (timeLeft > 0L && lastCheckpoint - timeLeft >= 10L
						|| timeLeft <= -15L) {
					playerWins = 0;
					opponentWins = 0;
					nextRoundPending = false;
					roundEnded = false;
					gameCanvas.stopSound(0);
					gameCanvas.stopSound(1);
					gameCanvas.stopSound(2);
					gameCanvas.stopSound(3);
					gameCanvas.stopSound(4);
					gameCanvas.players[0].setLoopCount(-1);
					gameCanvas.playSound(0, 100);
					gameCanvas.state = 1;
					opponentTimer.cancel();
				}
			}
			// Outro taunt banner, raised when the match is decided: rows tauntIndex to tauntIndex
			// + 2 from the win list if the player leads in wins, otherwise from the lose list.
			if (introPending) {
				g.setColor(0);
				g.fillRect(0, bannerY, screenWidth, 60);
				g.setFont(smallFont);
				g.setColor(255, 255, 255);
				g.drawImage(popIconImage, 2, bannerY + 2, Graphics.TOP | Graphics.LEFT);
				for (byte lineIdx = 0; lineIdx < 3; lineIdx++) {
					if (playerWins > opponentWins) {
						g.drawString(winTaunts[tauntIndex + lineIdx], 32, bannerY + 2 + lineIdx * 15, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawString(loseTaunts[tauntIndex + lineIdx], 32, bannerY + 2 + lineIdx * 15, Graphics.TOP | Graphics.LEFT);
					}
				}
				// Moves 3 px per frame and holds for 14 frames, faster and shorter than the intro.
				if (bannerStep < 14) {
					if (bannerY > screenHeight - 45) {
						bannerY -= 3;
					} else {
						bannerY = screenHeight - 45;
						bannerStep++;
					}
				} else if (bannerY < screenHeight) {
					bannerY += 3;
				} else {
					bannerY = screenHeight;
					bannerStep = 0;
					introPending = false;
				}
			}
		}
		// Restores a full-screen clip so the 8 px strip set for the result banner does not crop
		// the next frame.
		g.setClip(0, 0, screenWidth, screenHeight);
		g.clipRect(0, 0, screenWidth, screenHeight);
	}

}
