/*
 * Persists a delivery address in its own table, linked to its owning Person through person_id,
 * which cannot change after insert and is hidden from JSON so an address does not serialise its
 * person. Blank contact name and phone fall back to the person's own details.
 */
package nz.net.dramevan.westore.domain

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import javax.persistence.Column
import javax.persistence.Entity
import javax.persistence.JoinColumn
import javax.persistence.ManyToOne
import javax.persistence.Table

@Entity
@Table(name = "osnz_person_address")
@JsonIgnoreProperties(ignoreUnknown=true)
class PersonAddress extends BaseDomain {

    @ManyToOne
    @JoinColumn(name = "person_id", updatable = false)
    @JsonIgnore
    Person person

    @Column(name = "contact_name", length = 200, nullable = true)
    String contactName

    @Column(name = "street", length = 250, nullable = false)
    String street

    @Column(name = "city", length = 200, nullable = false)
    String city

    @Column(name = "country", length = 200, nullable = false)
    String country

    @Column(name = "postal_code", length = 20, nullable = false)
    String postalCode

    @Column(name = "contact_phone", length = 50, nullable = true)
    String phone

    @Column(name = "is_primary", nullable = false)
    public boolean isPrimary = false

    @Column(name = "is_nz_address", nullable = false)
    public boolean isNZAddress = true

    /**
     * A null or empty contactName yields person.name, or null when no person is set.
     */
    public String getContactName() {
        return this.contactName ?: person?.name ?: null
    }

    /**
     * Same fallback as getContactName, using person.mobile.
     */
    public String getPhone() {
        return this.phone ?: person?.mobile ?: null
    }
}
