/*
 * Mapped superclass of every entity: its version column for optimistic locking, creation and
 * update timestamps and active flag are those of BaseEntity, whose callbacks fill the timestamps,
 * while Jackson skips unknown JSON properties.
 */
package nz.net.dramevan.westore.domain

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import javax.persistence.MappedSuperclass

@MappedSuperclass
@JsonIgnoreProperties(ignoreUnknown=true)
class BaseDomain extends BaseEntity {
}
