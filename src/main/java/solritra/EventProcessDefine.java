package solritra;

public class EventProcessDefine {
    // [[ EventProcessor 제한 값들	
    static final int MAX_POOL_SIZE = 10;
    /**
     * The run list and the pool share the same limit of 10.
     */
    static final int MAX_EVENT_RUN_LIST = 10;
    
    // [[ EventCDB 입력 값들
    // 입력크기(EVENT_INPUT_SIZE)+이벤트타입(EVENT_INPUT_TYPE
    //+상태값(EVENT_INPUT_STATUS)+한번에 연결된 실행블럭(es) 개수
    //+(실행될 실행블럭의 ID(es)+실행될 실행블럭의 타입(es)+실행될 실행블럭의 조건(es))개수)
    static final int EVENTDB_INPUT_SIZE = 3;
    /**
     * These are header offsets 0 to 2, matching EVENTDB_INPUT_SIZE of 3, so the block entries
     * begin at offset 3.
     */
    static final int EVENTDB_INPUT_TYPE = 0;
    static final int EVENTDB_INPUT_DETAIL_TYPE = 1;
    static final int EVENTDB_INPUT_STATUS = 2;
}
