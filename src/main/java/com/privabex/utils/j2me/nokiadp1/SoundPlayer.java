package com.privabex.utils.j2me.nokiadp1;

import com.nokia.mid.sound.Sound;

import java.io.InputStream;

/**
 * 사운드 재생
 */
public class SoundPlayer
{
    /** 사운드 객체 */
    private Sound[] players      = null;// 사운드리스트
    /**
     * Sound is on by default; playSound and resumeSound do nothing while this is false.
     */
    private boolean isOn         = true;// 사운드 재생 상태
    /**
     * -1 means no sound is tracked; stop, pause, resume and setVolume skip their player work in
     * that case.
     */
    private int currentIndex     = -1;// 현재 재생 사운드 인덱스
    private int currentLoopCount = 1;// 루프횟수(현재)
    /**
     * Kept in 0..255 by setVolume and applied to a Sound each time it starts through play().
     */
    private int volume           = 200;// 볼륨(현재)

    public static int FORMAT_WAV = Sound.FORMAT_WAV;// 포멧(wav)
    public static int FORMAT_OTT = Sound.FORMAT_TONE; // 포멧(ott)

    /**
     * 사운드리스트 할당
     * @param size 사운드리스트 크기
     * @throws Exception 사운드리스트 할당 실패시 예외
     */
    public SoundPlayer(int size) throws Exception
    {
        // The table size is fixed here and must be positive; zero or a negative size throws with
        // that size as the reported index.
        if(size <= 0) throw new ArrayIndexOutOfBoundsException(size);
        players = new Sound[size];
    }

    /**
     * 사운드리스트 체크
     * @throws Exception 사운드리스트 널시 예외
     */
    private void checkPlayers() throws Exception
    {
        if(players == null) throw new NullPointerException();
    }

    /**
     * 인덱스값 체크
     * @param index 사운드리스트 인덱스
     * @param checkNull 객체 널 체크 여부 (true=널이면 예외)
     * @throws Exception 인덱스값 비정상시 예외
     */
    private void checkIndex(int index, boolean checkNull) throws Exception
    {
        checkPlayers();
        // Valid indices run from 0 to players.length - 1.
        if(index < 0 || index >= players.length) throw new ArrayIndexOutOfBoundsException(index);
        if(checkNull && players[index] == null) throw new NullPointerException();
    }

    /**
     * 사운드 데이타 세팅
     * @param index 사운드리스트 인덱스(0, 1, 2...)
     * @param data 사운드 데이타 (data == null이면 해당 사운드 제거)
     * @param offset 시작위치(wav)
     * @param length 길이(wav)
     * @param format 사운드포멧(SoundPlayer.FORMAT_WAV / SoundPlayer.FORMAT_OTT)
     * @throws Exception 사운드 데이타 세팅 실패시 예외
     */
    public void setSoundData(int index, byte[] data, int offset, int length, int format) throws Exception
    {
        // Empty slots pass, so a new sound can be set into them.
        checkIndex(index, false);
        if(data == null){
            clearSlot(index);
            System.gc();
            return;
        }
        // The slice must fit inside data and be non-empty: with 100 bytes, offset 90 and length 10
        // pass, but length 11 throws.
        if(offset < 0 || offset >= data.length || offset + length > data.length || length <= 0) throw new ArrayIndexOutOfBoundsException();

        // The slot is cleared before copying, so if the Sound constructor throws, the slot is left
        // empty.
        clearSlot(index);
        // The Sound gets a copy of just the slice, not the caller's whole array.
        byte[] temp = new byte[length];
        System.arraycopy(data, offset, temp, 0, temp.length);
        players[index] = new Sound(temp, format);
        temp = null;
        System.gc();
    }

    /**
     * 사운드 제거: the slot's sound is stopped if it is the tracked one, then released.
     * @param index 사운드리스트 인덱스
     * @throws Exception 사운드 정지 실패시 예외
     */
    private void clearSlot(int index) throws Exception
    {
        if(index == currentIndex) stopSound();
        if(players[index] != null) players[index].release();
        players[index] = null;
    }

    /**
     * 사운드 데이타 세팅
     * @param index 사운드리스트 인덱스(0, 1, 2...)
     * @param path 사운드파일 경로
     * @param format 사운드포멧(SoundPlayer.FORMAT_WAV / SoundPlayer.FORMAT_OTT)
     * @throws Exception 사운드 데이타 세팅 실패시 예외
     */
    public void setSoundData(int index, String path, int format) throws Exception
    {
        byte[] data = getDataFromFile(path);
        setSoundData(index, data, 0, data.length, format);
        data = null;
        System.gc();
    }

    /**
     * 재할당
     * @param data 데이타
     * @param newSize 재할당할 크기
     * @return 재할당된 데이타
     */
    private byte[] realloc(byte[] data, int newSize)
    {
        // A non-positive size returns data unchanged. The same size returns the same array.
        // Otherwise a new array keeps the first min(old, new) bytes.
        if(newSize <= 0) return data;

        byte[] temp = null;
        int copySize = 0;

        if(data != null)
        {
            if(newSize == data.length) return data;

            temp = new byte[newSize];
            copySize = (newSize < data.length) ? newSize : data.length;
            System.arraycopy(data, 0, temp, 0, copySize);
        }
        else temp = new byte[newSize];

        return temp;
    }

    /**
     * source 크기 얻기
     * @param source 데이타
     * @return 데이타 크기
     */
    private int getBufferSize(byte[] source)
    {
        if(source == null) return 0;
        return source.length;
    }

    /**
     * 파일로부터 데이타 가져오기
     * @param path 파일명(경로)
     * @return 파일로부터 얻은 데이타
     * @throws Exception 파일로부터 데이타 가져오기 실패시 예외
     */
    private byte[] getDataFromFile(String path) throws Exception
    {
        byte[] workBuf = new byte[512];
        byte[] res     = null;
        int bytesRead  = 0;
        int readLength = 0;

        // A missing resource makes getResourceAsStream return null, so the first read throws
        // NullPointerException.
        InputStream is = this.getClass().getResourceAsStream(path);
        // The result grows by exactly the bytes read. A 1200-byte file read as 512, 512 and 176
        // gives arrays of 512, 1024 and 1200.
        while((bytesRead = is.read(workBuf)) > 0)
        {
            // The old length is saved first because it is where the new bytes go.
            readLength = getBufferSize(res);// saved length
            res = realloc(res, getBufferSize(res) + bytesRead);
            System.arraycopy(workBuf, 0, res, readLength, bytesRead);// array copy
        }

        is.close();
        is = null;
        System.gc();

        return res;
    }

    /**
     * 사운드 사용 여부 설정
     * @param flag 사운드 사용 여부 (true/false)
     * @throws Exception 사운드 정지 실패시 예외
     */
    public void setSoundOn(boolean flag) throws Exception
    {
        isOn = flag;
        // Turning sound on again does not restart anything.
        if(!isOn) stopSound();
    }

    /**
     * 사운드 사용 여부 얻기
     * @return 사운드 사용 여부
     */
    public boolean isSoundOn()
    {
        return isOn;
    }

    /**
     * 사운드 재생
     * @param player 사운드
     * @param loopCount 루프횟수(0=무한루프)
     * @throws Exception 사운드 재생 실패시 예외
     */
    private void play(Sound player, int loopCount) throws Exception
    {
        if(player == null) return;
        // Gain is set on every start, so a volume changed while idle takes effect here.
        player.setGain(volume);
        player.play(loopCount);
    }

    /**
     * 사운드 재생
     * @param index 사운드리스트 인덱스(0, 1, 2...)
     * @param loopCount 루프횟수(0=무한루프)
     * @throws Exception 사운드 재생 실패시 예외
     */
    public void playSound(int index, int loopCount) throws Exception
    {
        if(isOn == false) return;
        checkIndex(index, true);
        // Negative loop counts become 0, which the docs above define as endless looping.
        if(loopCount < 0) loopCount = 0;

        // Only one sound is tracked at a time, so the current one is stopped first.
        stopSound();
        play(players[index], loopCount);

        // This is only recorded after play returns; if play throws, nothing stays tracked.
        currentIndex     = index;
        currentLoopCount = loopCount;
    }

    /**
     * 사운드 정지
     * @throws Exception 사운드 정지 실패시 예외
     */
    public void stopSound() throws Exception
    {
        if(currentIndex == -1) return;

        checkPlayers();
        if(players[currentIndex].getState() == Sound.SOUND_PLAYING)
        {
            players[currentIndex].stop();
        }
        // The tracked index is dropped even if the sound had already ended.
        currentIndex = -1;
    }

    /**
     * 사운드 일시정지
     * @throws Exception 사운드 일시정지 실패시 예외
     */
    public void pauseSound() throws Exception
    {
        // Pausing keeps currentIndex, so resumeSound can find the same sound.
        if(currentIndex == -1) return;
        checkPlayers();
        if(players[currentIndex].getState() == Sound.SOUND_PLAYING)
        {
            players[currentIndex].stop();
        }
    }

    /**
     * 사운드 재개 (무한루프 사운드만)
     * @throws Exception 사운드 재개 실패시 예외
     */
    public void resumeSound() throws Exception
    {
        if(isOn == false) return;
        if(currentIndex == -1) return;
        checkPlayers();
        // Only endless loops (count 0) restart; a paused finite sound stays stopped. play() applies
        // the volume, so a change made while paused is heard.
        if(players[currentIndex].getState() == Sound.SOUND_STOPPED && currentLoopCount == 0)
        {
            play(players[currentIndex], currentLoopCount);
        }
    }

    /**
     * 볼륨 설정
     * @param volume 볼륨(0~255)
     * @throws Exception 볼륨 설정 실패시 예외
     */
    public void setVolume(int volume) throws Exception
    {
        if(volume < 0) volume = 0;
        if(volume > 255) volume = 255;
        // The value is clamped first, so 300 is stored as 255 and -5 as 0. It is stored before
        // checkPlayers, so it stays even if that throws after close.
        this.volume = volume;
        checkPlayers();
        // A sound that is not playing gets the new gain on its next start.
        if(currentIndex != -1)
            if(players[currentIndex].getState() == Sound.SOUND_PLAYING)
                players[currentIndex].setGain(volume);
    }

    /**
     * 볼륨 얻기
     * @return volume 볼륨(0~255)
     */
    public int getVolume()
    {
        return volume;
    }

    /**
     * 사운드리스트 클리어
     * @throws Exception 사운드리스트 클리어 실패시 예외
     */
    public void close() throws Exception
    {
        // Stopping comes first while the table still exists. Calling close a second time returns
        // early on both checks.
        stopSound();
        if(players == null) return;
        for(int i = 0; i < players.length; i++)
        {
            if(players[i] != null)
            {
                players[i].release();
                players[i] = null;
            }
        }
        players = null;
        System.gc();
    }
}
