/* Stand-in for the game's native voice library (libGCloudVoice.so): MyApplication only loads it. */
