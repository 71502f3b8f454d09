package tw.com.branenor.domain.guarantee.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 確保 Entity 內的 LocalDateTime 欄位已存在於資料庫中,並且是最新的同值
 * <p>
 * 請配合樂觀鎖使用
 * </p>
 * <pre>
 * {@code
	public static class Person {
		private Long id;
		private String name;
		private LocalDateTime updatedTime;
	}
	
	public void updatePerson(@EntityUpToDate Person person) {
		...
	}
}</pre>
 */
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface EntityUpToDate {
	/**
	 * 是否要忽略到奈秒
	 * 
	 * @return
	 */
	boolean withNano() default false;

	/**
	 * 是否要忽略到秒
	 * 
	 * @return
	 */
	boolean withSecond() default true;
}
