/*
 * Stores one version of a page's content: title, keyword and description of up to 100 characters
 * each, the body as raw bytes, and a status that starts as DRAFT, tied to its page through
 * page_id.
 */
package nz.net.dramevan.westore.domain

import javax.persistence.Column
import javax.persistence.Entity
import javax.persistence.JoinColumn
import javax.persistence.Lob
import javax.persistence.ManyToOne
import javax.persistence.Table

@Entity
@Table(name = "osnz_page_body")
class PageBody extends BaseDomain{

    @ManyToOne
    @JoinColumn(name = 'page_id')
    Page page

    @Column(name = 'title', length = 100, nullable = false)
    String title

    @Column(name = 'keyword', length = 100, nullable = true)
    String keyword

    @Column(name = 'description', length = 100, nullable = true)
    String description

    @Lob
    @Column(name="body", columnDefinition = "mediumblob", nullable = true)
    byte[] body

    @Column(name = 'status', length = 20)
    PageBodyStatus status = PageBodyStatus.DRAFT
}
