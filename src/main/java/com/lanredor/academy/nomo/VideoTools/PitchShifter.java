/*
 * Pitch-shifts interleaved stereo 16-bit audio with two PhaseVocoder instances, one per channel,
 * and passes each synthesized stereo hop to the downstream sink. write copies the input into a
 * direct native-order buffer and feeds frames until both vocoders accept none, then synthesizes
 * hops until the left vocoder needs a new analysis. Output positions start at the first position
 * written after reset and advance by hopSize for each hop. configure hands channels and sampleRate
 * to both vocoders' setSpeed, and the constructor starts them at 1 and 1.
 */
package com.lanredor.academy.nomo.VideoTools;

import com.lanredor.academy.onetake.VideoTools.PhaseVocoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class PitchShifter implements SampleSink 
{
	PhaseVocoder leftShifter, rightShifter;
	private int hopSize;
	private int channels, sampleRate;
	private ByteBuffer inBuffer, outBuffer;
	private short[] outShorts;
	private SampleSink sink;
	private long startTime = -1;

	PitchShifter( SampleSink sink )
	{
		this.sink = sink;
		
		int windowSize = 1024;
		
		leftShifter  = new PhaseVocoder(windowSize);
		rightShifter = new PhaseVocoder(windowSize);		
				
		hopSize = leftShifter.getSynthesisSize(); 
		
		inBuffer  = null;		
		// Holds hopSize samples for each of two channels at 2 bytes each; a hopSize of 256 gives
		// 1024 bytes and 512 output shorts.
		outBuffer = ByteBuffer.allocateDirect(hopSize*2*2).order(ByteOrder.nativeOrder());
		outShorts = new short[hopSize*2]; // 2 channels

		configure( 1, 1 );
	}
	
	synchronized void configure( int channels, int sampleRate )
	{
		this.channels = channels;
		this.sampleRate = sampleRate;
		leftShifter.setSpeed( channels, sampleRate );
		rightShifter.setSpeed( channels, sampleRate );
	}

	@Override
	public synchronized void reset() 
	{
		startTime = -1;
	}

	@Override
	public synchronized void write( long position, short[] buffer, int offset, int length )
	{
		if ( startTime == -1 ) startTime = position;
			
		// The input buffer only grows, at 2 bytes per short; smaller later writes reuse it.
		if ( inBuffer == null || inBuffer.capacity() < length*2 )
			inBuffer = ByteBuffer.allocateDirect(length*2).order(ByteOrder.nativeOrder());
		
		inBuffer.rewind();
		inBuffer.asShortBuffer().put( buffer, offset, length );

		// length counts interleaved shorts, so 1000 shorts make 500 stereo frames; the input must
		// be two-channel.
		int frames = length / 2;
		offset = 0; // read position in frames
		
		for( ;; )
		{
			if ( frames > 0 ) 
			{
				int frames_in_l = leftShifter.fill( 0, inBuffer, offset, frames );
				int frames_in_r = rightShifter.fill( 1, inBuffer, offset, frames );
				
				// Both channels must consume the same number of frames or write throws, which
				// keeps left and right in step.
				if ( frames_in_l != frames_in_r )
				{
					throw new RuntimeException("pvl and pvr did not consume the same amount of data");
				}
				
				if ( frames_in_l != 0 )
				{
					frames -= frames_in_l;
					offset += frames_in_l;
					continue;
				}
			} 
			
			// The loop ends once the left vocoder needs new input; at that point all frames must
			// be consumed or write throws.
			if ( leftShifter.needNewAnalysis() )
			{
				if ( frames != 0 )
				{
					throw new RuntimeException("pv needs more data but we had some outstanding");
				}
				
				break; 
			}

			leftShifter.synthesis( 0, outBuffer );
			rightShifter.synthesis( 1, outBuffer );

			ShortBuffer outShortBuffer = outBuffer.asShortBuffer();
			outShortBuffer.rewind();
			outShortBuffer.limit(outShorts.length);
			outShortBuffer.get(outShorts, 0, outShorts.length );			
			
			sink.write(startTime, outShorts, 0, outShorts.length );

			// With a first position of 1000 and a hopSize of 256, the hops are written at 1000,
			// 1256, 1512 and so on.
			startTime += hopSize;
		}		
	}

	/**
	 * Forwards the flush only; audio held inside the vocoders is not synthesized out.
	 */
	@Override
	public void flush()
	{
		sink.flush();
	}
	
}
