/*
 * Animates and moves one fighter as a small state machine: state picks a row in the per-state
 * tables for frames, frame timing and hold time, and frameStep walks along that row. selectState
 * turns key presses into a new state when facingLeft is set, and pickMove draws one at random for
 * the other fighter. tick then steps the frames, moves the fighter and the shared
 * engine.backgroundX, runs the jump, and drops back to state 0 after the hold. checkAttack and
 * checkSpecialHit only set the dodge flags and attackOffset, and draw paints the current frame
 * cell. Each state chooser resets frameStep to 0, so tick's first step shows the row's first
 * frame.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Each instance keeps its own timers, position and flags, but stateMode and opponentIndex are
 * static, so every PlayerSprite shares them, as it shares the BattleScreen it writes to.
 */
public final class PlayerSprite {
   /**
    * Position copied from posX and posY when the key-driven special (state 10) starts in
    * selectState.
    */
   int savedX;
   int savedY;
   /**
    * Candidate states for pickMove when stateMode is 0. randomBetween(0, 27) gives each of the 27
    * slots the same chance, so a value listed more often comes up more often: 9 fills five slots
    * (5/27) and 10 fills three (3/27).
    */
   byte[] modeZeroStates = new byte[]{10, 8, 9, 6, 7, 3, 6, 7, 9, 5, 7, 6, 10, 9, 8, 3, 6, 7, 5, 9, 6, 10, 7, 9, 6, 8, 7};
   /**
    * Table for stateMode 1; state 10 fills 8 of its 27 slots, so a special attempt is drawn more
    * often than in mode 0.
    */
   byte[] modeOneStates = new byte[]{10, 8, 7, 9, 7, 3, 10, 9, 10, 6, 7, 5, 10, 3, 10, 9, 6, 7, 10, 9, 8, 7, 10, 6, 9, 8, 10};
   /**
    * Table for stateMode 2; state 10 fills 12 of its 27 slots, the most of the three tables.
    */
   byte[] modeTwoStates = new byte[]{10, 8, 10, 7, 10, 10, 9, 10, 7, 6, 10, 10, 9, 7, 10, 6, 9, 10, 7, 9, 8, 10, 10, 7, 9, 3, 10};
   /**
    * Index last drawn by pickMove, 0 to 26, into whichever mode table was used.
    */
   byte randomIndex;
   byte[] counterStates = new byte[]{5, 13, 4, 2, 8, 9};
   /**
    * Sprite-strip columns for each state 0 to 13, in play order; tick shows row[frameStep - 1] and
    * draw multiplies that column by the cell width. A column may repeat to hold a pose, e.g. state
    * 5 shows column 8 once and then column 9 four times.
    */
   static byte[][] stateFrames = new byte[][]{
         {0, 1}, {1, 2, 3}, {10, 6, 10}, {15, 16, 17, 18}, {10, 11, 11, 11}, {8, 9, 9, 9, 9}, {5}, {7}, {10, 14, 14, 14}, {12, 13, 12, 11}, {24, 22, 23, 24, 24, 24, 24}, {19}, {19, 20, 21, 21, 21, 21}, {1, 2, 3}
   };
   /**
    * Length of each stateFrames row. tick clamps frameStep to this value and indexes the row with
    * it, so each entry must equal its row's length or the lookup throws
    * ArrayIndexOutOfBoundsException.
    */
   static byte[] frameCounts = new byte[]{2, 3, 3, 4, 4, 5, 1, 1, 4, 4, 7, 1, 6, 3};
   /**
    * Selects the table pickMove draws from: 0, 1 or 2. Any other value makes pickMove keep the
    * current state and only restart its first frame.
    */
   static byte stateMode;
   /**
    * Selects one of the four reach blocks in checkAttack and one of the four ranges in
    * checkSpecialHit for values 0 to 3; with any other value both methods leave their results
    * unchanged.
    */
   static byte opponentIndex;
   /**
    * Set when pickMove draws a state, cleared when the hold after a finished animation runs out in
    * tick.
    */
   boolean stateChanged;
   boolean specialActive;
   /**
    * Milliseconds between frame steps for each state; state 5 steps every 300 ms, so its five
    * frames take about 1.5 seconds.
    */
   static int[] frameDelays = new int[]{100, 100, 150, 100, 100, 300, 100, 100, 100, 100, 100, 100, 100, 100};
   /**
    * Milliseconds the last frame of each state is held before the hold is cleared, e.g. 1000 for
    * state 12 and 450 for state 8.
    */
   static int[] holdTimes = new int[]{100, 100, 100, 200, 200, 100, 250, 150, 450, 100, 100, 100, 1000, 100};
   /**
    * Time of the last frame step, compared against frameDelays[state].
    */
   long frameStart = 0L;
   /**
    * Start of the hold on the last frame. 0 means the hold has run out, and the next frame step
    * then returns to state 0. It starts at construction time rather than 0, so the first finished
    * animation also waits out its hold.
    */
   long holdStart = 0L;
   /**
    * Values checkAttack stores in attackOffset for this fighter's states 6, 7, 8 and 9, in that
    * order; state 9 gets 8, twice the others.
    */
   static int[] attackOffsets = new int[]{4, 4, 4, 8};
   /**
    * Cell width and height of one frame for each variant; draw uses the pair to clip to one cell
    * and to find the cell's place in the strip.
    */
   static int[][] frameSizes = new int[][]{{100, 84}, {90, 72}, {70, 73}, {135, 100}, {135, 100}, {80, 64}};
   /**
    * Horizontal step for each frame of state 3, indexed by frameStep and clamped to the last
    * entry.
    */
   static int[] stepX = new int[]{16, 16, 16, 16};
   /**
    * Vertical change for each frame of state 3 for the facingLeft fighter; negative values rise.
    * With frameStep 1 to 4 the changes are -10, +20, +10 and +10.
    */
   static int[] stepY = new int[]{-70, -10, 20, 10};
   /**
    * Absolute posY for each frame of state 3 for the other fighter, used in place of the relative
    * stepY.
    */
   static int[] resetHeights = new int[]{148, 138, 138, 148};
   /**
    * Shared battle object: this class reads its key flags, activeSide, bounds and saved positions,
    * and writes its backgroundX, energy fills, consoleOffsetX, ball flags and randomRolled.
    */
   BattleScreen engine;
   Random random;
   /**
    * Current action, 0 to 13, indexing stateFrames, frameCounts, frameDelays and holdTimes. In
    * this code 0 is the rest state that finished animations return to, and 2 is the jump, which
    * has its own motion in tick.
    */
   byte state;
   /**
    * Column in the sprite strip that draw shows. It is taken from stateFrames, so it is not the
    * state number.
    */
   byte frame;
   /**
    * Frames already shown in the current state: 0 right after a state is chosen, rising to
    * frameCounts[state].
    */
   byte frameStep;
   /**
    * Horizontal position in pixels; the moves in this class clamp it to
    * engine.minBallX..engine.maxBallX.
    */
   int posX;
   /**
    * Bottom edge in screen pixels, where smaller is higher; 198 is the ground line that the jump
    * and the falls clamp to.
    */
   int posY;
   /**
    * Row of frameSizes and index into BattleScreen.fighterImages; frameSizes has six rows, so 0 to
    * 5.
    */
   int variant;
   /**
    * Whether selectState may take a new key action. selectState sets it for the states it treats
    * as interruptible, and landing from a jump sets it too. tick clears it on each jump step and
    * while an animation is still running.
    */
   boolean pendingAction;
   /**
    * When true, this fighter is moved by the keys and scrolls engine.backgroundX. When false,
    * selectState ignores it and its moves follow engine.activeSide.
    */
   boolean facingLeft;
   /**
    * Rising stops once posY is at or above this line, i.e. posY <= 168.
    */
   int jumpLimit = 168;
   /**
    * False while the jump is rising, true while it is falling.
    */
   boolean jumping;
   /**
    * Set on the first falling step that reaches the ground; the next jump step ends the jump.
    */
   boolean landed;
   /**
    * Time of the last jump step; the jump moves only once more than 10 ms have passed since then.
    */
   long jumpTimer;
   /**
    * Start of the last key-driven special; digit 7 works again only after 12000 ms have passed
    * since then.
    */
   long lastSpecialTime;
   long lastAttackTime;
   /**
    * checkAttack needs engine.hitX below 42 to set attackOffset, and pickMove walks instead of
    * drawing an action while hitX is above 42 + 20.
    */
   byte hitWindow = 42;
   byte moveWindow = 30;
   /**
    * Result flags of checkAttack and checkSpecialHit: dodgeLeft alone, dodgeRight alone, or
    * neither. They keep their values until one of those methods sets them again.
    */
   boolean dodgeLeft;
   boolean dodgeRight;
   /**
    * Amount checkAttack picks from attackOffsets for this fighter's current attack state; it keeps
    * its value across calls until replaced.
    */
   int attackOffset;

   /**
    * Every timer starts at the current time, so the first frame step waits a full frameDelays
    * entry and the digit-7 special stays locked for 12 seconds after construction.
    */
   public PlayerSprite(BattleScreen engine, int variant, boolean facingLeft) {
      this.engine = engine;
      this.variant = variant;
      this.facingLeft = facingLeft;
      this.frameStart = System.currentTimeMillis();
      this.holdStart = System.currentTimeMillis();
      this.jumpTimer = System.currentTimeMillis();
      this.lastSpecialTime = System.currentTimeMillis();
      this.lastAttackTime = System.currentTimeMillis();
      this.random = new Random();
   }

   /**
    * Each call does nothing until the relevant timer runs out, and then moves at most one step.
    * State 2 uses the jump motion once more than 10 ms have passed since the last jump step. Every
    * other state goes through the frame-stepping branch, and so does state 2 inside that 10 ms
    * window.
    */
   public final synchronized void tick() {
      // jump: rise until jumpLimit, then fall back to the ground line at 198
      if (this.state == 2 && System.currentTimeMillis() - this.jumpTimer > 10L) {
         // The rise has reached jumpLimit: switch to falling without moving on this call. From 198
         // the rise goes to 178, then 158, where the airborne frame appears, and since 158 <= 168
         // the next call turns jumping on.
         if (!this.jumping && this.posY <= this.jumpLimit) {
            this.pendingAction = false;
            this.jumping = true;
            return;
         }

         // Falling moves 20 pixels per step. The first step that reaches 198 only sets landed and
         // shows the first jump frame; the next step pushes to 218, which ends the jump in state 0
         // back at 198. So from the top: 158, 178, 198 (landed), then 218 is pulled back to 198 at
         // rest.
         if (this.jumping && this.posY <= 198) {
            this.jumpTimer = System.currentTimeMillis();
            this.posY += 20;
            this.pendingAction = false;
            if (this.landed && this.posY >= 198) {
               // Landing resets frameStep and sets pendingAction, so selectState takes a new key
               // action straight away.
               this.state = 0;
               this.frame = stateFrames[0][0];
               this.frameStep = 0;
               this.posY = 198;
               this.jumping = false;
               this.landed = false;
               this.pendingAction = true;
               this.posY = 198;
               return;
            }

            // First ground contact: snap to 198 and show the first jump frame, but leave state 2
            // active for one more step.
            if (!this.landed && this.posY >= 198) {
               this.landed = true;
               this.state = 2;
               this.frame = stateFrames[this.state][0];
               this.posY = 198;
               return;
            }
         } else if (!this.jumping) {
            this.pendingAction = false;
            this.posY -= 20;
            this.jumpTimer = System.currentTimeMillis();
            // From the second rise step on (posY below 178), show the airborne frame
            // stateFrames[2][1].
            if (this.posY < 178) {
               this.frame = stateFrames[this.state][1];
               return;
            }
         }
      } else {
         // Frame-stepping branch: advances one frame once frameDelays[state] ms have passed, then
         // applies that state's move from the switch below.
         if (System.currentTimeMillis() - this.frameStart >= frameDelays[this.state]) {
            ++this.frameStep;
            // The clamp keeps frameStep inside the current row, including a stale count left after
            // dropping back to state 0. For example, leaving state 10 with frameStep 7, the next
            // step makes it 8, clamps it to 2 and shows stateFrames[0][1].
            if (this.frameStep > frameCounts[this.state]) {
               this.frameStep = frameCounts[this.state];
            }

            // frameStep is 1-based here, because choosing a state sets it to 0 and the increment
            // above has just raised it to at least 1.
            this.frame = stateFrames[this.state][this.frameStep - 1];
            this.frameStart = System.currentTimeMillis();
            // The finished animation ends only once the hold has been cleared (holdStart is 0).
            // The hold then restarts for the rest state, state drops to 0 and posY goes to
            // engine.screenHeight - 10. The switch below then sees state 0 and moves nothing.
            if (this.frameStep >= frameCounts[this.state] && this.holdStart == 0L) {
               this.holdStart = System.currentTimeMillis();
               this.state = 0;
               this.frame = stateFrames[0][0];
               this.posY = this.engine.screenHeight - 10;
            }

            // Per-state move, one step per frame advance. posX is clamped to
            // engine.minBallX..engine.maxBallX. For the facingLeft fighter, engine.backgroundX
            // also shifts against its own move, clamped to -engine.ballStartX..0.
            switch (this.state) {
               // Walk, 4 pixels per step. The facingLeft fighter follows right/6 and left/4; the
               // other fighter goes left on side 1 and right on side 2.
               case 1:
                  if (this.facingLeft && (this.engine.gameCanvas.rightPressed || this.engine.gameCanvas.digit6Pressed)) {
                     this.posX += 4;
                     if (this.posX > this.engine.maxBallX) {
                        this.posX = this.engine.maxBallX;
                     }

                     if (this.facingLeft) {
                        this.engine.backgroundX -= 4;
                        if (this.engine.backgroundX < -this.engine.ballStartX) {
                           this.engine.backgroundX = -this.engine.ballStartX;
                        }
                     }
                  } else if (this.facingLeft && (this.engine.gameCanvas.leftPressed || this.engine.gameCanvas.digit4Pressed)) {
                     this.posX -= 4;
                     if (this.posX < this.engine.minBallX) {
                        this.posX = this.engine.minBallX;
                     }

                     if (this.facingLeft) {
                        this.engine.backgroundX += 4;
                        if (this.engine.backgroundX > 0) {
                           this.engine.backgroundX = 0;
                        }
                     }
                  } else if (!this.facingLeft && this.engine.activeSide == 1) {
                     this.posX -= 4;
                     if (this.posX < this.engine.minBallX) {
                        this.posX = this.engine.minBallX;
                     }
                  } else if (!this.facingLeft && this.engine.activeSide == 2) {
                     this.posX += 4;
                     if (this.posX > this.engine.maxBallX) {
                        this.posX = this.engine.maxBallX;
                     }
                  }
                  break;
               // On side 1, the facingLeft fighter moves right by stepX and scrolls the scene 8
               // the other way, while the other fighter moves left. The height then follows stepY
               // or resetHeights and never goes below the ground at 198. Example for the
               // facingLeft fighter starting at posY 150: 140, 160, 170, 180.
               case 3:
                  if (this.engine.activeSide == 1) {
                     if (this.facingLeft) {
                        this.posX += stepX[this.frameStep > stepX.length - 1 ? stepX.length - 1 : this.frameStep];
                        if (this.posX > this.engine.maxBallX) {
                           this.posX = this.engine.maxBallX;
                        }

                        if (this.facingLeft) {
                           this.engine.backgroundX -= 8;
                           if (this.engine.backgroundX < -this.engine.ballStartX) {
                              this.engine.backgroundX = -this.engine.ballStartX;
                           }
                        }
                     } else if (!this.facingLeft) {
                        this.posX -= stepX[this.frameStep > stepX.length - 1 ? stepX.length - 1 : this.frameStep];
                        if (this.posX < this.engine.minBallX) {
                           this.posX = this.engine.minBallX;
                        }
                     }

                     if (!this.facingLeft) {
                        // The fallback index comes from stepY.length - 1; both arrays hold four
                        // entries, so it is 3 for either.
                        this.posY = resetHeights[this.frameStep > resetHeights.length - 1 ? stepY.length - 1 : this.frameStep];
                     } else {
                        this.posY += stepY[this.frameStep > stepY.length - 1 ? stepY.length - 1 : this.frameStep];
                     }

                     if (this.posY >= 198) {
                        this.posY = 198;
                     }
                     break;
                  }

                  // Side 2 mirrors side 1: the horizontal directions and the scroll sign are
                  // swapped, and the height rule is the same.
                  if (this.engine.activeSide == 2) {
                     if (this.facingLeft) {
                        this.posX -= stepX[this.frameStep > stepX.length - 1 ? stepX.length - 1 : this.frameStep];
                        if (this.posX < this.engine.minBallX) {
                           this.posX = this.engine.minBallX;
                        }

                        if (this.facingLeft) {
                           this.engine.backgroundX += 8;
                           if (this.engine.backgroundX > 0) {
                              this.engine.backgroundX = 0;
                           }
                        }
                     } else if (!this.facingLeft) {
                        this.posX += stepX[this.frameStep > stepX.length - 1 ? stepX.length - 1 : this.frameStep];
                        if (this.posX > this.engine.maxBallX) {
                           this.posX = this.engine.maxBallX;
                        }
                     }

                     if (!this.facingLeft) {
                        this.posY = resetHeights[this.frameStep > resetHeights.length - 1 ? stepY.length - 1 : this.frameStep];
                     } else {
                        this.posY += stepY[this.frameStep > stepY.length - 1 ? stepY.length - 1 : this.frameStep];
                     }

                     if (this.posY >= 198) {
                        this.posY = 198;
                     }
                  }
                  break;
               // States 6, 7 and 10 move nothing sideways, so only the bounds clamps can change
               // posX and backgroundX. Each frame step lowers the fighter 5 pixels, down to the
               // ground at 198.
               case 6:
                  if (this.engine.activeSide == 1) {
                     if (this.facingLeft) {
                        this.posX += 0;
                     }

                     if (this.posX > this.engine.maxBallX) {
                        this.posX = this.engine.maxBallX;
                     } else if (!this.facingLeft) {
                        this.posX -= 0;
                     }

                     if (this.posX < this.engine.minBallX) {
                        this.posX = this.engine.minBallX;
                     }

                     if (this.facingLeft) {
                        this.engine.backgroundX -= 0;
                        if (this.engine.backgroundX < -this.engine.ballStartX) {
                           this.engine.backgroundX = -this.engine.ballStartX;
                        }
                     }
                  } else if (this.engine.activeSide == 2) {
                     if (this.facingLeft) {
                        this.posX -= 0;
                     }

                     if (this.posX < this.engine.minBallX) {
                        this.posX = this.engine.minBallX;
                     } else if (!this.facingLeft) {
                        this.posX += 0;
                     }

                     if (this.posX > this.engine.maxBallX) {
                        this.posX = this.engine.maxBallX;
                     }

                     if (this.facingLeft) {
                        this.engine.backgroundX += 0;
                        if (this.engine.backgroundX > 0) {
                           this.engine.backgroundX = 0;
                        }
                     }
                  }

                  this.posY += 5;
                  if (this.posY >= 198) {
                     this.posY = 198;
                  }
                  break;
               // Same motion as state 6: no sideways move and a 5-pixel drop per step.
               case 7:
                  if (this.engine.activeSide == 1) {
                     if (this.facingLeft) {
                        this.posX += 0;
                     }

                     if (this.posX > this.engine.maxBallX) {
                        this.posX = this.engine.maxBallX;
                     } else if (!this.facingLeft) {
                        this.posX -= 0;
                     }

                     if (this.posX < this.engine.minBallX) {
                        this.posX = this.engine.minBallX;
                     }

                     if (this.facingLeft) {
                        this.engine.backgroundX -= 0;
                        if (this.engine.backgroundX < -this.engine.ballStartX) {
                           this.engine.backgroundX = -this.engine.ballStartX;
                        }
                     }
                  } else if (this.engine.activeSide == 2) {
                     if (this.facingLeft) {
                        this.posX -= 0;
                     }

                     if (this.posX < this.engine.minBallX) {
                        this.posX = this.engine.minBallX;
                     } else if (!this.facingLeft) {
                        this.posX += 0;
                     }

                     if (this.posX > this.engine.maxBallX) {
                        this.posX = this.engine.maxBallX;
                     }

                     if (this.facingLeft) {
                        this.engine.backgroundX += 0;
                        if (this.engine.backgroundX > 0) {
                           this.engine.backgroundX = 0;
                        }
                     }
                  }

                  this.posY += 5;
                  if (this.posY >= 198) {
                     this.posY = 198;
                  }
                  break;
               // Drift of 3 pixels per step. On side 1, the facingLeft fighter moves right with
               // the scene scrolling 3 the other way, and the other fighter moves left; side 2
               // mirrors this.
               case 8:
                  if (this.engine.activeSide == 1) {
                     if (this.facingLeft) {
                        this.posX += 3;
                     }

                     if (this.posX > this.engine.maxBallX) {
                        this.posX = this.engine.maxBallX;
                     } else if (!this.facingLeft) {
                        this.posX -= 3;
                     }

                     if (this.posX < this.engine.minBallX) {
                        this.posX = this.engine.minBallX;
                     }

                     if (this.facingLeft) {
                        this.engine.backgroundX -= 3;
                        if (this.engine.backgroundX < -this.engine.ballStartX) {
                           this.engine.backgroundX = -this.engine.ballStartX;
                        }
                     }
                  } else if (this.engine.activeSide == 2) {
                     if (this.facingLeft) {
                        this.posX -= 3;
                     }

                     if (this.posX < this.engine.minBallX) {
                        this.posX = this.engine.minBallX;
                     } else if (!this.facingLeft) {
                        this.posX += 3;
                     }

                     if (this.posX > this.engine.maxBallX) {
                        this.posX = this.engine.maxBallX;
                     }

                     if (this.facingLeft) {
                        this.engine.backgroundX += 3;
                        if (this.engine.backgroundX > 0) {
                           this.engine.backgroundX = 0;
                        }
                     }
                  }

                  // pickMove starts state 8 at posY 158, so the steps here give 163, then 168 and
                  // so on, capped at 198.
                  this.posY += 5;
                  if (this.posY >= 198) {
                     this.posY = 198;
                  }
                  break;
               // Same motion as state 6: no sideways move and a 5-pixel drop per step.
               case 10:
                  if (this.engine.activeSide == 1) {
                     if (this.facingLeft) {
                        this.posX += 0;
                     }

                     if (this.posX > this.engine.maxBallX) {
                        this.posX = this.engine.maxBallX;
                     } else if (!this.facingLeft) {
                        this.posX -= 0;
                     }

                     if (this.posX < this.engine.minBallX) {
                        this.posX = this.engine.minBallX;
                     }

                     if (this.facingLeft) {
                        this.engine.backgroundX -= 0;
                        if (this.engine.backgroundX < -this.engine.ballStartX) {
                           this.engine.backgroundX = -this.engine.ballStartX;
                        }
                     }
                  } else if (this.engine.activeSide == 2) {
                     if (this.facingLeft) {
                        this.posX -= 0;
                     }

                     if (this.posX < this.engine.minBallX) {
                        this.posX = this.engine.minBallX;
                     } else if (!this.facingLeft) {
                        this.posX += 0;
                     }

                     if (this.posX > this.engine.maxBallX) {
                        this.posX = this.engine.maxBallX;
                     }

                     if (this.facingLeft) {
                        this.engine.backgroundX += 0;
                        if (this.engine.backgroundX > 0) {
                           this.engine.backgroundX = 0;
                        }
                     }
                  }

                  this.posY += 5;
                  if (this.posY >= 198) {
                     this.posY = 198;
                  }
                  break;
               // Pushed 4 pixels per step. On side 1 the other fighter moves right, the reverse of
               // its state 1 walk, and the facingLeft fighter moves left with the scene scrolling
               // +4. Side 2 mirrors this.
               case 11:
                  if (this.engine.activeSide == 1) {
                     if (!this.facingLeft) {
                        this.posX += 4;
                        if (this.posX > this.engine.maxBallX) {
                           this.posX = this.engine.maxBallX;
                        }
                     } else if (this.facingLeft) {
                        this.posX -= 4;
                        if (this.posX < this.engine.minBallX) {
                           this.posX = this.engine.minBallX;
                        }
                     }

                     if (this.facingLeft) {
                        this.engine.backgroundX += 4;
                        if (this.engine.backgroundX > 0) {
                           this.engine.backgroundX = 0;
                        }
                     }
                  } else if (this.engine.activeSide == 2) {
                     if (!this.facingLeft) {
                        this.posX -= 4;
                        if (this.posX < this.engine.minBallX) {
                           this.posX = this.engine.minBallX;
                        }
                     } else if (this.facingLeft) {
                        this.posX += 4;
                        if (this.posX > this.engine.maxBallX) {
                           this.posX = this.engine.maxBallX;
                        }
                     }

                     if (this.facingLeft) {
                        this.engine.backgroundX -= 4;
                        if (this.engine.backgroundX < -this.engine.ballStartX) {
                           this.engine.backgroundX = -this.engine.ballStartX;
                        }
                     }
                  }

                  // Here the cap is 208, 10 pixels lower than the usual ground line.
                  if (this.posY >= 208) {
                     this.posY = 208;
                  }
                  break;
               // No sideways move. The fighter drops 52 pixels while above 202 and 2 pixels after
               // that, capped at 208. From 158, one step reaches 210 and is capped to 208; from
               // 204 it goes to 206 and then 208.
               case 12:
                  if (this.engine.activeSide == 1) {
                     if (!this.facingLeft) {
                        this.posX += 0;
                        if (this.posX > this.engine.maxBallX) {
                           this.posX = this.engine.maxBallX;
                        }
                     } else if (this.facingLeft) {
                        this.posX -= 0;
                        if (this.posX < this.engine.minBallX) {
                           this.posX = this.engine.minBallX;
                        }
                     }

                     if (this.facingLeft) {
                        this.engine.backgroundX += 0;
                        if (this.engine.backgroundX > 0) {
                           this.engine.backgroundX = 0;
                        }
                     }
                  } else if (this.engine.activeSide == 2) {
                     if (!this.facingLeft) {
                        this.posX -= 0;
                        if (this.posX < this.engine.minBallX) {
                           this.posX = this.engine.minBallX;
                        }
                     } else if (this.facingLeft) {
                        this.posX += 0;
                        if (this.posX > this.engine.maxBallX) {
                           this.posX = this.engine.maxBallX;
                        }
                     }

                     if (this.facingLeft) {
                        this.engine.backgroundX -= 0;
                        if (this.engine.backgroundX < -this.engine.ballStartX) {
                           this.engine.backgroundX = -this.engine.ballStartX;
                        }
                     }
                  }

                  if (this.posY < 202) {
                     this.posY += 52;
                  } else {
                     this.posY += 2;
                  }

                  if (this.posY >= 208) {
                     this.posY = 208;
                  }
                  break;
               // Walk with the directions reversed: right/6 moves the facingLeft fighter left by
               // 4, and left/4 moves it right. The other fighter moves right on side 1 and left on
               // side 2, each the reverse of state 1.
               case 13:
                  if (this.facingLeft && (this.engine.gameCanvas.rightPressed || this.engine.gameCanvas.digit6Pressed)) {
                     this.posX -= 4;
                     if (this.posX < this.engine.minBallX) {
                        this.posX = this.engine.minBallX;
                     }

                     if (this.facingLeft) {
                        this.engine.backgroundX += 4;
                        if (this.engine.backgroundX > 0) {
                           this.engine.backgroundX = 0;
                        }
                     }
                  } else if (this.facingLeft && (this.engine.gameCanvas.leftPressed || this.engine.gameCanvas.digit4Pressed)) {
                     this.posX += 4;
                     if (this.posX > this.engine.maxBallX) {
                        this.posX = this.engine.maxBallX;
                     }

                     if (this.facingLeft) {
                        this.engine.backgroundX -= 4;
                        if (this.engine.backgroundX < -this.engine.ballStartX) {
                           this.engine.backgroundX = -this.engine.ballStartX;
                        }
                     }
                  } else if (!this.facingLeft && this.engine.activeSide == 1) {
                     this.posX += 4;
                     if (this.posX > this.engine.maxBallX) {
                        this.posX = this.engine.maxBallX;
                     }
                  } else if (!this.facingLeft && this.engine.activeSide == 2) {
                     this.posX -= 4;
                     if (this.posX < this.engine.minBallX) {
                        this.posX = this.engine.minBallX;
                     }
                  }
                  break;
               default:
                  break;
            }
         }

         // The animation is still running, so pendingAction is cleared; selectState sets it again
         // only for the states it lists.
         if (this.frameStep < frameCounts[this.state]) {
            this.pendingAction = false;
            return;
         }

         // after the last frame, hold the pose before accepting a new action
         if (System.currentTimeMillis() - this.holdStart > holdTimes[this.state]) {
            // Clearing holdStart lets the next frame step return to state 0. stateChanged and
            // engine.randomRolled are cleared at the same moment.
            this.holdStart = 0L;
            this.stateChanged = false;
            this.engine.randomRolled = false;
         }
      }
   }

   /**
    * Key handling for the facingLeft fighter. It first decides whether the current state may be
    * interrupted, then checks keys in a fixed order from up/2 down to digit 7, so only the first
    * matching key counts. Each branch that picks a state resets frameStep, so tick starts the new
    * row at its first frame.
    */
   public final synchronized void selectState() {
      // Interruptible: rest, a jump while a direction or digit 1 is held, state 4 with digit 1,
      // and states 6, 7 and 10. In any other state pendingAction keeps whatever tick or the
      // landing last left in it.
      if (this.state == 0
            || this.state == 2 && (this.engine.gameCanvas.leftPressed || this.engine.gameCanvas.digit4Pressed || this.engine.gameCanvas.rightPressed || this.engine.gameCanvas.digit6Pressed)
            || this.state == 4 && this.engine.gameCanvas.digit1Pressed
            || this.state == 2 && this.engine.gameCanvas.digit1Pressed
            || this.state == 6
            || this.state == 7
            || this.state == 10) {
         this.pendingAction = true;
      }

      // Only the facingLeft fighter reads keys here; the other fighter gets its states from
      // pickMove.
      if (this.pendingAction && this.facingLeft) {
         if (this.engine.gameCanvas.upPressed || this.engine.gameCanvas.digit2Pressed) {
            this.state = 2;
            this.frame = stateFrames[2][0];
            this.frameStep = 0;
            return;
         }

         if (this.engine.gameCanvas.downPressed || this.engine.gameCanvas.digit8Pressed) {
            this.state = 4;
            this.frame = stateFrames[4][0];
            this.frameStep = 0;
            return;
         }

         // Left/4 during a jump becomes state 3 only on side 2 with posY strictly between 118 and
         // 198; otherwise it starts a walk. Clearing pendingAction keeps the aerial move from
         // being replaced until the fighter is back in an interruptible state.
         if (this.engine.gameCanvas.leftPressed || this.engine.gameCanvas.digit4Pressed) {
            if (this.state == 2 && this.engine.activeSide == 2 && this.posY < 198 && this.posY > 118) {
               this.pendingAction = false;
               this.state = 3;
               this.frame = stateFrames[3][0];
               this.frameStep = 0;
               return;
            }

            this.state = 1;
            this.frame = stateFrames[1][0];
            this.frameStep = 0;
            return;
         }

         if (this.engine.gameCanvas.rightPressed || this.engine.gameCanvas.digit6Pressed) {
            if (this.state == 2 && this.engine.activeSide == 1 && this.posY < 198 && this.posY > 118) {
               this.pendingAction = false;
               this.state = 3;
               this.frame = stateFrames[3][0];
               this.frameStep = 0;
               return;
            }

            this.posY = 198;
            this.state = 1;
            this.frame = stateFrames[1][0];
            this.frameStep = 0;
            return;
         }

         // Fire or digit 5 starts state 5, the row with the longest frame delay.
         if (this.engine.gameCanvas.firePressed || this.engine.gameCanvas.digit5Pressed) {
            this.state = 5;
            this.frame = stateFrames[5][0];
            this.frameStep = 0;
            return;
         }

         // Digit 1 depends on the current state: from state 4 it gives state 9, during a jump with
         // posY strictly between 138 and 198 it gives state 8, and otherwise state 7. A jump at
         // posY 158 gives 8; at 128 it gives 7.
         if (this.engine.gameCanvas.digit1Pressed) {
            if (this.state == 4) {
               this.pendingAction = false;
               this.state = 9;
               this.frame = stateFrames[9][0];
               this.frameStep = 0;
               return;
            } else if (this.state == 2 && this.posY < 198 && this.posY > 138) {
               this.pendingAction = false;
               this.state = 8;
               this.frame = stateFrames[8][0];
               this.frameStep = 0;
               return;
            } else {
               this.state = 7;
               this.frame = stateFrames[7][0];
               this.frameStep = 0;
               return;
            }
         }

         if (this.engine.gameCanvas.digit3Pressed) {
            this.state = 6;
            this.frame = stateFrames[6][0];
            this.frameStep = 0;
            return;
         }

         // special move, at most once every 12 seconds
         if (this.engine.gameCanvas.digit7Pressed && System.currentTimeMillis() - this.lastSpecialTime > 12000L) {
            // Starting the special zeroes engine.energyFillPlayer and engine.consoleOffsetX, saves
            // the start position in savedX and savedY, and clears both engine ball flags. Because
            // the cooldown counts from lastSpecialTime, a second press within 12000 ms falls
            // through and changes nothing.
            this.lastSpecialTime = System.currentTimeMillis();
            this.lastAttackTime = System.currentTimeMillis();
            this.engine.energyFillPlayer = 0;
            this.engine.consoleOffsetX = 0;
            this.savedX = this.posX;
            this.savedY = this.posY;
            this.specialActive = true;
            this.state = 10;
            this.frame = stateFrames[10][0];
            this.frameStep = 0;
            this.engine.ballOnLeft = false;
            this.engine.ballOnRight = false;
         }
      }
   }

   /**
    * Chooses the next action for the fighter that selectState skips. While engine.hitX is above
    * hitWindow + 20, it walks 4 pixels. Otherwise it draws a state from the stateMode table, turns
    * a drawn state 10 into 8 or 9 unless engine.energyFillOpponent is above 80, and steps 4
    * pixels. Both the walk and the step go left on side 1 and right on side 2.
    */
   public final synchronized void pickMove() {
      // With hitWindow 42 the limit is 62: hitX 70 walks, while hitX 62 or less draws an action.
      if (this.engine.hitX > this.hitWindow + 20) {
         if (this.engine.activeSide == 1) {
            this.state = 1;
            this.frame = stateFrames[1][0];
            this.frameStep = 0;
            this.posX -= 4;
            if (this.posX < this.engine.minBallX) {
               this.posX = this.engine.minBallX;
               return;
            }
         } else {
            this.state = 1;
            this.frame = stateFrames[1][0];
            this.frameStep = 0;
            this.posX += 4;
            if (this.posX > this.engine.maxBallX) {
               this.posX = this.engine.maxBallX;
               return;
            }
         }
      } else {
         // pick a random state from the table of the current mode
         switch (stateMode) {
            // Each mode draws an index 0 to 26 from its own 27-entry table and marks stateChanged.
            case 0:
               this.randomIndex = (byte) this.randomBetween(0, 27);
               this.state = this.modeZeroStates[this.randomIndex];
               this.stateChanged = true;
               break;
            case 1:
               this.randomIndex = (byte) this.randomBetween(0, 27);
               this.state = this.modeOneStates[this.randomIndex];
               this.stateChanged = true;
               break;
            case 2:
               this.randomIndex = (byte) this.randomBetween(0, 27);
               this.state = this.modeTwoStates[this.randomIndex];
               this.stateChanged = true;
               break;
            default:
               break;
         }

         // A drawn state 10 is kept only when engine.energyFillOpponent exceeds 80, and it then
         // empties that energy. At 80 or less it is replaced by randomBetween(8, 10), which is 8
         // or 9.
         if (this.state == 10 && this.engine.energyFillOpponent > 80) {
            this.lastSpecialTime = System.currentTimeMillis();
            this.lastAttackTime = System.currentTimeMillis();
            this.engine.energyFillOpponent = 0;
            this.frame = stateFrames[this.state][0];
            this.frameStep = 0;
         } else if (this.state == 10 && this.engine.energyFillOpponent <= 80) {
            this.state = (byte) this.randomBetween(8, 10);
            this.frame = stateFrames[this.state][0];
            this.frameStep = 0;
         } else if (this.state != 10) {
            this.frame = stateFrames[this.state][0];
            this.frameStep = 0;
         }

         // State 8 starts at posY 158, 40 pixels above the ground, and tick lowers it 5 per frame
         // step.
         if (this.state == 8) {
            this.posY = 158;
         }

         // The drawn action also shifts the fighter 4 pixels, right on side 2 and left on side 1,
         // clamped to the engine bounds.
         if (this.engine.activeSide == 2) {
            this.posX += 4;
            if (this.posX > this.engine.maxBallX) {
               this.posX = this.engine.maxBallX;
               return;
            }
         } else if (this.engine.activeSide == 1) {
            this.posX -= 4;
            if (this.posX < this.engine.minBallX) {
               this.posX = this.engine.minBallX;
            }
         }
      }
   }

   // random value from min (inclusive) to max (exclusive)
   private int randomBetween(int min, int max) {
      // The absolute value of a random int is taken modulo the span and shifted by min.
      // randomBetween(8, 10) takes it modulo 2 and adds 8, giving 8 or 9; randomBetween(0, 27)
      // gives an index for the 27-entry state tables.
      return Math.abs(this.random.nextInt()) % (max - min) + min;
   }

   // by opponent: whether this fighter's attack lands on the target (whose state is attackerFrame), as a hit (dodgeLeft) or a knockdown (dodgeRight), and its damage (attackOffset)
   public final synchronized void checkAttack(byte attackerState, byte attackerFrame, int attackerY, int targetY) {
      // opponentIndex 0 to 3 picks one of four blocks with the same shape but different reach
      // numbers. In each block, attackerState 6, 7, 8 or 9 and a group of attackerFrame values
      // choose a reach test on engine.playerPosX and engine.opponentPosX, whose form depends on
      // engine.activeSide. Frames outside the listed groups leave the flags as they were.
      if (1 == opponentIndex + 1) {
         if (attackerState == 6) {
            // Opening frames test reach alone. On side 1, with playerPosX 100 and opponentPosX
            // 130, 100 + 42 = 142 > 130 sets dodgeLeft; on side 2, playerPosX 140 < 130 + 20 = 150
            // passes as well.
            if (attackerFrame == 0 || attackerFrame == 1) {
               if (this.engine.activeSide == 1 && this.engine.playerPosX + 42 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 20) {
                  this.dodgeLeft = true;
                  this.dodgeRight = false;
               }
            } else if (attackerFrame == 2 || attackerFrame == 3) {
               // Middle frames also need the two heights between 1 and 49 pixels apart, so equal
               // heights fail. Passing sets dodgeRight alone.
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 32 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 12)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = true;
               }
            } else if (attackerFrame == 5 || attackerFrame == 6) {
               // Late frames with the same height test clear both flags.
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 50 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 26)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = false;
               }
            }

            // attackOffset depends on this fighter's own state, not on attackerState, and is set
            // only while engine.hitX is below hitWindow (42): state 6 takes attackOffsets[0] and
            // state 7 takes attackOffsets[1]. Otherwise attackOffset keeps its earlier value.
            if (this.state == 6 && this.state != 5 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[0];
            } else if (this.state == 7 && this.state != 5 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[1];
               return;
            }
         } else if (attackerState == 7) {
            if (attackerFrame == 0 || attackerFrame == 1) {
               if (this.engine.activeSide == 1 && this.engine.playerPosX + 35 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 22) {
                  this.dodgeLeft = true;
                  this.dodgeRight = false;
               }
            } else if (attackerFrame == 2 || attackerFrame == 3) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 25 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 12)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = true;
               }
            } else if (attackerFrame == 5 || attackerFrame == 7) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 35 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 22)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = false;
               }
            }

            if (this.state == 6 && this.state != 5 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[0];
            } else if (this.state == 7 && this.state != 5 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[1];
               return;
            }
         } else if (attackerState == 8) {
            if (attackerFrame == 0 || attackerFrame == 1 || attackerFrame == 5 || attackerFrame == 6 || attackerFrame == 7) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 44 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 26)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = true;
               }
            } else if (attackerFrame == 2 || attackerFrame == 3) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 34 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 16)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = true;
               }
            }

            // This fighter's state 8 stores attackOffsets[2].
            if (this.state == 8 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[2];
            }
         } else if (attackerState == 9) {
            if (attackerFrame == 0 || attackerFrame == 1) {
               if (this.engine.activeSide == 1 && this.engine.playerPosX + 32 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 20) {
                  this.dodgeLeft = true;
                  this.dodgeRight = false;
               }
            } else if (attackerFrame == 2 || attackerFrame == 3) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 32 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 20)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = false;
               }
            } else if (attackerFrame == 5 || attackerFrame == 6) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 30 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 16)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = true;
                  this.dodgeRight = false;
               }
            }

            // This fighter's state 9 stores attackOffsets[3], which is 8.
            if (this.state == 9 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[3];
            }
         }
      } else if (2 == opponentIndex + 1) {
         if (attackerState == 6) {
            if (attackerFrame == 0 || attackerFrame == 1) {
               if (this.engine.activeSide == 1 && this.engine.playerPosX + 46 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 22) {
                  this.dodgeLeft = true;
                  this.dodgeRight = false;
               }
            } else if (attackerFrame == 2 || attackerFrame == 3) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 36 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 14)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = true;
               }
            } else if (attackerFrame == 5 || attackerFrame == 6) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 50 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 26)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = false;
               }
            }

            if (this.state == 6 && this.state != 5 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[0];
            } else if (this.state == 7 && this.state != 5 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[1];
               return;
            }
         } else if (attackerState == 7) {
            if (attackerFrame == 0 || attackerFrame == 1) {
               if (this.engine.activeSide == 1 && this.engine.playerPosX + 40 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 10) {
                  this.dodgeLeft = true;
                  this.dodgeRight = false;
               }
            } else if (attackerFrame == 2 || attackerFrame == 3) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 30 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 6)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = true;
               }
            } else if (attackerFrame == 5 || attackerFrame == 7) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 40 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 14)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = false;
               }
            }

            if (this.state == 6 && this.state != 5 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[0];
            } else if (this.state == 7 && this.state != 5 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[1];
               return;
            }
         } else if (attackerState == 8) {
            if (attackerFrame == 0 || attackerFrame == 1 || attackerFrame == 5 || attackerFrame == 6 || attackerFrame == 7) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 46 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 16)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = true;
               }
            } else if (attackerFrame == 2 || attackerFrame == 3) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 30 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 6)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = true;
               }
            }

            if (this.state == 8 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[2];
            }
         } else if (attackerState == 9) {
            if (attackerFrame == 0 || attackerFrame == 1) {
               if (this.engine.activeSide == 1 && this.engine.playerPosX + 40 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 10) {
                  this.dodgeLeft = true;
                  this.dodgeRight = false;
               }
            } else if (attackerFrame == 2 || attackerFrame == 3) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 40 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 10)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = false;
               }
            } else if (attackerFrame == 5 || attackerFrame == 6) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 30 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 6)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = true;
                  this.dodgeRight = false;
               }
            }

            if (this.state == 9 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[3];
            }
         }
      } else if (3 == opponentIndex + 1) {
         if (attackerState == 6) {
            if (attackerFrame == 0 || attackerFrame == 1) {
               if (this.engine.activeSide == 1 && this.engine.playerPosX + 18 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 50) {
                  this.dodgeLeft = true;
                  this.dodgeRight = false;
               }
            } else if (attackerFrame == 2 || attackerFrame == 3) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 12 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 40)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = true;
               }
            } else if (attackerFrame == 5 || attackerFrame == 6) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 18 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 50)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = false;
               }
            }

            if (this.state == 6 && this.state != 5 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[0];
            } else if (this.state == 7 && this.state != 5 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[1];
               return;
            }
         } else if (attackerState == 7) {
            if (attackerFrame == 0 || attackerFrame == 1) {
               if (this.engine.activeSide == 1 && this.engine.playerPosX + 18 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 50) {
                  this.dodgeLeft = true;
                  this.dodgeRight = false;
               }
            } else if (attackerFrame == 2 || attackerFrame == 3) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 12 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 40)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = true;
               }
            } else if (attackerFrame == 5 || attackerFrame == 7) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 18 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 50)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = false;
               }
            }

            if (this.state == 6 && this.state != 5 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[0];
            } else if (this.state == 7 && this.state != 5 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[1];
               return;
            }
         } else if (attackerState == 8) {
            if (attackerFrame == 0 || attackerFrame == 1 || attackerFrame == 5 || attackerFrame == 6 || attackerFrame == 7) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 24 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 56)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = true;
               }
            } else if (attackerFrame == 2 || attackerFrame == 3) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 12 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 40)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = true;
               }
            }

            if (this.state == 8 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[2];
            }
         } else if (attackerState == 9) {
            if (attackerFrame == 0 || attackerFrame == 1) {
               if (this.engine.activeSide == 1 && this.engine.playerPosX + 18 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 50) {
                  this.dodgeLeft = true;
                  this.dodgeRight = false;
               }
            } else if (attackerFrame == 2 || attackerFrame == 3) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 18 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 50)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = false;
               }
            } else if (attackerFrame == 5 || attackerFrame == 6) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX + 18 > this.engine.opponentPosX || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 50)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = true;
                  this.dodgeRight = false;
               }
            }

            if (this.state == 9 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[3];
            }
         }
      } else if (4 == opponentIndex + 1) {
         if (attackerState == 6) {
            if (attackerFrame == 0 || attackerFrame == 1) {
               if (this.engine.activeSide == 1 && this.engine.playerPosX > this.engine.opponentPosX + 5 || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 27) {
                  this.dodgeLeft = true;
                  this.dodgeRight = false;
               }
            } else if (attackerFrame == 2 || attackerFrame == 3) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX > this.engine.opponentPosX + 5 || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 27)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = true;
               }
            } else if (attackerFrame == 5 || attackerFrame == 6) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX > this.engine.opponentPosX + 5 || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 27)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = false;
               }
            }

            if (this.state == 6 && this.state != 5 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[0];
               return;
            } else if (this.state == 7 && this.state != 5 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[1];
               return;
            }
         } else if (attackerState == 7) {
            if (attackerFrame == 0 || attackerFrame == 1) {
               if (this.engine.activeSide == 1 && this.engine.playerPosX > this.engine.opponentPosX + 15 || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 15) {
                  this.dodgeLeft = true;
                  this.dodgeRight = false;
               }
            } else if (attackerFrame == 2 || attackerFrame == 3) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX > this.engine.opponentPosX + 15 || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 15)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = true;
               }
            } else if (attackerFrame == 5 || attackerFrame == 7) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX > this.engine.opponentPosX + 15 || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 15)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = false;
               }
            }

            if (this.state == 6 && this.state != 5 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[0];
               return;
            } else if (this.state == 7 && this.state != 5 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[1];
               return;
            }
         } else if (attackerState == 8) {
            if (attackerFrame == 0 || attackerFrame == 1 || attackerFrame == 5 || attackerFrame == 6 || attackerFrame == 7) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX > this.engine.opponentPosX - 10 || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 25)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = true;
               }
            } else if (attackerFrame == 2 || attackerFrame == 3) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX > this.engine.opponentPosX - 10 || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 25)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = true;
               }
            }

            if (this.state == 8 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[2];
               return;
            }
         } else if (attackerState == 9) {
            if (attackerFrame == 0 || attackerFrame == 1) {
               if (this.engine.activeSide == 1 && this.engine.playerPosX > this.engine.opponentPosX + 5 || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 25) {
                  this.dodgeLeft = true;
                  this.dodgeRight = false;
               }
            } else if (attackerFrame == 2 || attackerFrame == 3) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX > this.engine.opponentPosX + 5 || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 25)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = false;
               }
            } else if (attackerFrame == 5 || attackerFrame == 6) {
               if ((this.engine.activeSide == 1 && this.engine.playerPosX > this.engine.opponentPosX + 5 || this.engine.activeSide == 2 && this.engine.playerPosX < this.engine.opponentPosX + 25)
                     && Math.abs(attackerY - targetY) > 0
                     && Math.abs(attackerY - targetY) < 50) {
                  this.dodgeLeft = false;
                  this.dodgeRight = false;
               }
            }

            if (this.state == 9 && this.engine.hitX < this.hitWindow) {
               this.attackOffset = attackOffsets[3];
               return;
            }
         }
      }

   }

   /**
    * Compares the gap between engine.savedOpponentX and engine.savedPlayerX with a range chosen by
    * opponentIndex: 100, 50, 200 or 160. A gap strictly between 0 and that range sets dodgeRight
    * and clears dodgeLeft; any other gap, including 0, leaves both flags alone. With opponentIndex
    * 1, a gap of 40 counts and a gap of 50 does not.
    */
   public final void checkSpecialHit() {
      if (1 == opponentIndex + 1) {
         if (Math.abs(this.engine.savedOpponentX - this.engine.savedPlayerX) > 0 && Math.abs(this.engine.savedOpponentX - this.engine.savedPlayerX) < 100) {
            this.dodgeLeft = false;
            this.dodgeRight = true;
            return;
         }
      } else if (2 == opponentIndex + 1) {
         if (Math.abs(this.engine.savedOpponentX - this.engine.savedPlayerX) > 0 && Math.abs(this.engine.savedOpponentX - this.engine.savedPlayerX) < 50) {
            this.dodgeLeft = false;
            this.dodgeRight = true;
            return;
         }
      } else if (3 == opponentIndex + 1) {
         if (Math.abs(this.engine.savedOpponentX - this.engine.savedPlayerX) > 0 && Math.abs(this.engine.savedOpponentX - this.engine.savedPlayerX) < 200) {
            this.dodgeLeft = false;
            this.dodgeRight = true;
            return;
         }
      } else if (4 == opponentIndex + 1 && Math.abs(this.engine.savedOpponentX - this.engine.savedPlayerX) > 0 && Math.abs(this.engine.savedOpponentX - this.engine.savedPlayerX) < 160) {
         this.dodgeLeft = false;
         this.dodgeRight = true;
      }

   }

   /**
    * Paints the current frame with its bottom-left corner at (x, y), clipped to one
    * frameSizes[variant] cell. Unflipped, the whole strip is drawn shifted left by width × frame
    * so that the cell falls inside the clip; flipped, drawRegion cuts out the same cell and
    * mirrors it. Example: variant 1 (90 by 72) at frame 3 clips to x..x+90 and y-72..y and draws
    * the strip at x - 270.
    */
   public final void draw(Graphics graphics, int x, int y, boolean flipped) {
      graphics.setClip(x, y - frameSizes[this.variant][1], frameSizes[this.variant][0], frameSizes[this.variant][1]);
      graphics.clipRect(x, y - frameSizes[this.variant][1], frameSizes[this.variant][0], frameSizes[this.variant][1]);
      if (!flipped) {
         graphics.drawImage(BattleScreen.fighterImages[this.variant], x - frameSizes[this.variant][0] * this.frame, y, Graphics.BOTTOM | Graphics.LEFT);
      } else if (flipped) {
         graphics.drawRegion(BattleScreen.fighterImages[this.variant], frameSizes[this.variant][0] * this.frame, 0, frameSizes[this.variant][0], frameSizes[this.variant][1], Sprite.TRANS_MIRROR, x, y, Graphics.BOTTOM | Graphics.LEFT);
      }

      // Restores a full-screen clip so that later drawing on the same Graphics is not cut to this
      // cell.
      graphics.setClip(0, 0, this.engine.screenWidth, this.engine.screenHeight);
      graphics.clipRect(0, 0, this.engine.screenWidth, this.engine.screenHeight);
   }
}
