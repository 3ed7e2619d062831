/*
 * Maps an active/inactive person category with a title and a fixed-point discount to the
 * osnz_person_category table, and holds the people assigned to it. Both named queries return only
 * rows with active=true, newest createdOn first; active, id and createdOn are not declared here,
 * so they come from BaseDomain.
 */
package nz.net.dramevan.westore.domain

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import javax.persistence.CascadeType
import javax.persistence.Column
import javax.persistence.Entity
import javax.persistence.FetchType
import javax.persistence.NamedQueries
import javax.persistence.NamedQuery
import javax.persistence.OneToMany
import javax.persistence.OrderBy
import javax.persistence.Table

@Entity
@JsonIgnoreProperties(ignoreUnknown=true)
@NamedQueries([
    @NamedQuery(name="PersonCategory.findAll", query="SELECT OBJECT(p) FROM PersonCategory p WHERE p.active=true ORDER BY p.createdOn DESC"),
    @NamedQuery(name="PersonCategory.getById", query="SELECT OBJECT(p) FROM PersonCategory p WHERE p.active=true AND p.id=:id ORDER BY p.createdOn DESC") ])
@Table(name='osnz_person_category')
class PersonCategory extends BaseDomain {

    @Column(name="title", length=200, nullable=false)
    String title

    /**
     * Decimal(4,2) holds at most two integer digits and two decimals, so the largest storable
     * discount is 99.99, and new rows default to 0.00 in the database.
     */
    @Column(name="discount", nullable=false, precision=4, scale=2, columnDefinition="Decimal(4,2) default '0.00'")
    BigDecimal discount

    /**
     * Person.category owns this link, and every entity operation cascades from a category to its
     * people, so removing a category also removes them; the list loads lazily and is kept out of
     * JSON.
     */
    @OneToMany(mappedBy="category", fetch=FetchType.LAZY, cascade=CascadeType.ALL)
    @OrderBy("created_on")
    @JsonIgnore
    List<Person> personList = new ArrayList<Person>()

}
