/* Stand-in for the native "game" library (the Cocos2d-x engine and game code) that Hzcard loads
 * with System.loadLibrary("game"). It holds no code: it only lets the load succeed.
 * Built with: gcc -shared -fPIC -o target/native/libgame.so stubs/game.c */
