package hectare;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * All game sounds are managed by the sound system. You can either play individual
 * clips with playSound, or turn on background music.
 */
public class SoundSystem implements Runnable {

	/** The only sound system instance. */
	private static SoundSystem instance_;
	
	/** Where are the sounds stored? */
	private static final String SOUND_PATH = "/sounds/";
	
	/** The full name of our button click sound. */
	private static final String CLICK_SOUND = "click.wav";
	
	/** Where background music is stored. */
	private static final String BACKGROUND_MUSIC_PATH = "/music/";
	
	/** The name of the index file in the music folder. */
	private static final String INDEX_FILENAME = "index.txt";
	
	/** If it's been this many milliseconds or more since the last music update,
	  * time to do another one! */
	private static final long MUSIC_UPDATE_TIME = 50; 

	/** Our music buffer that we feed into the music player. This lets us add
	  * files and implement streaming. */
	private byte[] songBuffer_;

	/** The index into the music buffer of the next byte to write. */
	private int songIndex_;
	
	/** The index where our next song data should be written. */
	private int songDataEnd_;
	
	/** How long since our last music update? */
	private long timeSinceUpdate_;
	
	/** How much to attenuate the music by. */
	private static final float MUSIC_GAIN = 0.0f;

	/** The relative file paths of background music files. */
	private List<String> musicFilenames_;

	/** The cached clips. */
	private Map<String, Clip> clipCache_;

	/** The index of our next track. */
	private int nextTrack_;

	/** The currently loaded music line. */
	private SourceDataLine music_;

	/** The current streaming input for the current song. */
	private AudioInputStream song_;

	/** The thread playing the music. */
	private Thread musicPlayer_;

	/** Whether this sound system still should play background music. */
	private volatile boolean musicOn_;

	/**
	 * Initializes the index of songs.
	 */
	private SoundSystem() {
		Debug.write(this, "Initializing sound system");

		// read in the index (filenames of music files)
		String filename = BACKGROUND_MUSIC_PATH + INDEX_FILENAME;
		URL indexURL = getClass().getResource(filename);

		try {
			// make sure it exists
			if (indexURL == null)
				throw new IOException("Index not found at " + filename);

			// read it all in from the stream
			InputStream is = indexURL.openStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			musicFilenames_ = new ArrayList<String>();

			// read the filenames too
			String line = br.readLine();
			while (line != null) {
				musicFilenames_.add(line);
				line = br.readLine();
			}
			br.close();
		} catch (IOException e) {
			Debug.write(this, "Could not load index");
			e.printStackTrace();
		}

		clipCache_ = new HashMap<String, Clip>();
	}

	/**
	 * Returns the only sound system.
	 * 
	 * @see SoundSystem#reset
	 */
	public static SoundSystem getInstance() {
		if (instance_ == null)
			instance_ = new SoundSystem();
		return instance_;
	}

	/**
	 * Turns on background music. Sound clips are played with
	 * playSound(String).
	 * 
	 * @see SoundSystem#playSound
	 */
	public void startMusic() {
		// mark the music as playing
		this.musicOn_ = true;

		// start at the beginning of the first song
		this.nextTrack_ = 0;
		assert (musicPlayer_ == null);
		
		// get the first song ready to play
		this.playNextMusic();
		
		// play from the music player thread
		musicPlayer_ = new Thread(this);
		musicPlayer_.setDaemon(true);
		musicPlayer_.start();
	}
	
	/**
	 * Switches over to the next song to play in the background.
	 */
	private void playNextMusic() {
		// if there's no music available, don't go any further
		if (musicFilenames_ == null || musicFilenames_.size() <= 0) {
			Debug.write(this, "No music");
			return;
		}
		
		Debug.write(this, "Changing song");
		
		String filename = BACKGROUND_MUSIC_PATH + this.musicFilenames_.get(this.nextTrack_);

		if (this.musicFilenames_.size() > 1) {
			// we have at least 2 songs, so switch to the next one (skipping the
			// first track)
			this.nextTrack_ = Math.max(1, (this.nextTrack_ + 1)
					% this.musicFilenames_.size());
		}

		try {
			// Open an audio stream
			Debug.write(this, "Loading " + filename);
			URL soundURL = getClass().getResource(filename);
			
			if (soundURL == null)
				throw new IOException("Sound not found!");

			InputStream is = new BufferedInputStream(soundURL.openStream());
			this.song_ = AudioSystem.getAudioInputStream(is);
			
			// make a new buffer
			this.songBuffer_ = new byte[0];
			this.songIndex_ = 0;
			this.songDataEnd_ = 0;

			// Get a source data line resource.
			DataLine.Info desiredLine =
					new DataLine.Info(SourceDataLine.class,
									  this.song_.getFormat());
			this.music_ =
					(SourceDataLine)AudioSystem.getLine(desiredLine);

			// Open the line and set it to start playing
			music_.open();
			music_.start();

			// set the music volume
			FloatControl gainControl =
					(FloatControl)this.music_.getControl(FloatControl.Type.MASTER_GAIN);
			gainControl.setValue(MUSIC_GAIN);

		} catch (IOException e) {
			Debug.write(this, "Could not load " + filename);
			e.printStackTrace();
		} catch (UnsupportedAudioFileException e) {
			Debug.write(this, "Not a good file: " + filename);
			e.printStackTrace();
		} catch (LineUnavailableException e) {
			Debug.write(this, "No lines!");
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the music loop by polling for input ourselves.
	 */
	@Override
	public void run() {
		long lastTime = System.currentTimeMillis();
		while (this.musicOn_) {
			long now = System.currentTimeMillis();
			long elapsed = now - lastTime;
			this.tick(elapsed);
			
			try {
				if (elapsed < MUSIC_UPDATE_TIME)
					Thread.sleep(MUSIC_UPDATE_TIME - elapsed);
			} catch (InterruptedException e) {
				Debug.write(this, "Sleep interrupted.");
				Debug.write(this, e.getMessage());
			}
			
			lastTime = now;
		}
	}
	
	/**
	 * Completes a sound update tick.
	 */
	private void tick(long elapsed) {
		this.timeSinceUpdate_ += elapsed;
		
		if (this.timeSinceUpdate_ < MUSIC_UPDATE_TIME || this.music_ == null)
			return; // not enough time has passed, or there is no music
		
		this.timeSinceUpdate_ = 0;
		
		try {
			// copy more data into our buffer from the song
			if (this.song_ != null && this.song_.available() > 0) {
				int unplayed = this.songDataEnd_ - this.songIndex_;
				int newData = this.song_.available();
				
				if (this.songDataEnd_ + newData > this.songBuffer_.length) {
					// reallocate a new buffer and copy the unplayed data
					Debug.write(this, "Need a new buffer (" + (this.songDataEnd_ + newData) + " > " + this.songBuffer_.length + ")");
					
					byte[] newBuffer = new byte[unplayed + newData];
					for (int i = 0; i < unplayed; i++)
						newBuffer[i] = this.songBuffer_[i + this.songIndex_];
					
					this.songBuffer_ = newBuffer;
					
					// recalculate indices
					this.songIndex_ = 0;
					this.songDataEnd_ = unplayed;
				}
				
				int bytesRead = this.song_.read(this.songBuffer_, this.songDataEnd_, newData);
				this.songDataEnd_ += bytesRead;
			}
			
			int frameSize = this.music_.getFormat().getFrameSize();
			// we can't write more than what we have, and we can't write more
			// than what's available
			int numFrames = Math.min(this.music_.available(), this.songDataEnd_ - this.songIndex_) / frameSize;
			int toWrite = frameSize * numFrames;
			
			// write to it
			this.music_.write(this.songBuffer_, this.songIndex_, toWrite);
			
			// if we've reached the end, go to the next song
			if (this.songIndex_ == this.songBuffer_.length) {
				Debug.write(this, "Song over");
				this.song_.close();
				this.music_.drain();
				this.music_.close();
				
				this.playNextMusic();
			} else
				this.songIndex_ += toWrite;
		} catch (IOException e) {
			Debug.write(this, "Could not read music");
			e.printStackTrace();
		}
	}
	
	/**
	 * Plays the given sound clip, caching it for later plays. A cached clip
	 * is restarted from the beginning.
	 * 
	 * @param filename The filename of the sound clip, relative to the
	 *                 sounds folder
	 */
	public void playSound(String filename) {
		if (this.clipCache_.containsKey(filename)) {
			Debug.write(this, "Playing from cache: " + filename);
			Clip clip = this.clipCache_.get(filename);
			
			// start it at the beginning if it's already played
			clip.setFramePosition(0);
			clip.start();
		} else {
			try {
				// open a new audio stream
				URL soundURL = getClass().getResource(SOUND_PATH + filename);

				if (soundURL == null)
					throw new IOException("Sound not found!");

				InputStream is = new BufferedInputStream(soundURL.openStream());
				AudioInputStream sound = AudioSystem.getAudioInputStream(is);

				// get a clip resource
				DataLine.Info desiredLine =
						new DataLine.Info(Clip.class, sound.getFormat());
				Clip clip = (Clip)AudioSystem.getLine(desiredLine);

				// Open audio clip and set it to start playing
				clip.open(sound);
				sound.close();
				clip.start();
				
				// store it
				this.clipCache_.put(filename, clip);
				Debug.write(this, "Cached sound: " + filename);
			} catch (IOException e) {
				Debug.write(this, "Error reading sound file " + filename);
				e.printStackTrace();
			} catch (UnsupportedAudioFileException e) {
				Debug.write(this, "Can't play format of " + filename);
				e.printStackTrace();
			} catch (LineUnavailableException e) {
				Debug.write(this, "No lines!");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Plays the user interface button click sound.
	 */
	public void click() {
		this.playSound(CLICK_SOUND);
	}
	
	/**
	 * Resets the instance, freeing any resources in use.
	 * 
	 * @see SoundSystem#getInstance
	 */
	public static void reset() {
		if (SoundSystem.instance_ != null) {
			SoundSystem.instance_.musicOn_ = false;
			instance_.musicPlayer_.interrupt();
			
			try {
				SoundSystem.instance_.musicPlayer_.join();
			} catch (InterruptedException e) {
				Debug.write(SoundSystem.class, "Interrupted while joining");
				e.printStackTrace();
			}
			
			if (SoundSystem.instance_.song_ != null) {
				try {
					SoundSystem.instance_.song_.close();
				} catch (IOException e) {
					Debug.write(SoundSystem.class, "Could not close song");
					e.printStackTrace();
				}
			}
			
			if (SoundSystem.instance_.music_ != null)
				SoundSystem.instance_.music_.close();
			
			SoundSystem.instance_ = null;
		}
	}
}
