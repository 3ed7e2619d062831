/*
 * Stores a per-person code of a given type, EMAIL by default, that stays usable until expiredOn.
 * The two named queries check the same conditions: the row is active, it matches the person, type
 * and code, and expiredOn is not before the database's NOW(). One query returns the matching rows
 * and the other only their count. The lifecycle callback sets expiredOn, so callers never supply
 * it.
 */
package nz.net.dramevan.westore.domain

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import javax.persistence.Column
import javax.persistence.Entity
import javax.persistence.JoinColumn
import javax.persistence.ManyToOne
import javax.persistence.NamedQueries
import javax.persistence.NamedQuery
import javax.persistence.PrePersist
import javax.persistence.PreUpdate
import javax.persistence.Table
import javax.persistence.Temporal
import javax.persistence.TemporalType

@Entity
@JsonIgnoreProperties(ignoreUnknown=true)
@NamedQueries([
    @NamedQuery(name="PersonVerification.findByPersonAndCodeAndType", query="SELECT OBJECT(p) FROM PersonVerification p WHERE p.active=true AND p.person=:person AND p.type=:type AND p.code=:code AND p.expiredOn>=NOW()"),
    @NamedQuery(name="PersonVerification.verify", query="SELECT COUNT(p) FROM PersonVerification p WHERE p.active=true AND p.person=:person AND p.type=:type AND p.code=:code AND p.expiredOn>=NOW()")
])
@Table(name="osnz_person_verification")
class PersonVerification extends BaseDomain {

    /**
     * Each verification must belong to a person; the link is hidden from JSON so serialising a
     * code does not pull in the whole person.
     */
    @ManyToOne(targetEntity=Person.class)
    @JoinColumn(name="person_id", nullable=false)
    @JsonIgnore
    Person person

    @Column(name="code", length=100, nullable=false)
    String code

    @Column(name="type", length=20, nullable=false)
    PersonVerificationType type = PersonVerificationType.EMAIL

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="expired_on", nullable=false)
    Date expiredOn

    // expires one day after being saved
    @PrePersist
    @PreUpdate
    void setExpiredOn() {
        // 1000*60*60*24 is 86,400,000 ms, which still fits in an int, added to the current epoch
        // milliseconds.
        expiredOn = new Date(new Date().getTime() + (1000 * 60 * 60 * 24))
    }

}
