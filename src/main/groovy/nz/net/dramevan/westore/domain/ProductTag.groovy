/*
 * Describes a product tag with a display title, a lookup code and a sort position, linked to
 * products many-to-many. Both named queries skip inactive tags and sort by position, then title,
 * then newest createdOn, and getByCode also filters on code.
 */
package nz.net.dramevan.westore.domain

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import javax.persistence.Column
import javax.persistence.Entity
import javax.persistence.ManyToMany
import javax.persistence.NamedQueries
import javax.persistence.NamedQuery
import javax.persistence.OrderBy
import javax.persistence.Table

@Entity
@JsonIgnoreProperties(ignoreUnknown=true)
@NamedQueries([
    @NamedQuery(name="ProductTag.findAll", query="SELECT OBJECT(pt) FROM ProductTag pt WHERE pt.active=true ORDER BY pt.position, pt.title, pt.createdOn DESC"),
    @NamedQuery(name="ProductTag.getByCode", query="SELECT OBJECT(pt) FROM ProductTag pt WHERE pt.active=true AND pt.code=:code ORDER BY pt.position, pt.title, pt.createdOn DESC") ])
@Table(name="osnz_product_tag")
class ProductTag extends BaseDomain {

    @Column(name="title", length=50, nullable=false)
    String title

    /**
     * No unique constraint is declared here, so getByCode returns a list that may hold more than
     * one tag.
     */
    @Column(name="code", length=50, nullable=false)
    String code

    @Column(name="position", length=2, nullable=false)
    int position = 0

    /**
     * Product.tags owns this link, so tags must be added on the product side for the join rows to
     * be written.
     */
    @ManyToMany(mappedBy = 'tags')
    @OrderBy("position DESC, name ASC")
    @JsonIgnore
    List<Product> products = new ArrayList<Product>()

}
